/*
 * Stand-in for the QQ SDK's error (com.tencent.tauth.e).
 */
package com.tencent.tauth;

public class e {
	public final int errorCode;
	public final String errorMessage;

	public e(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return errorCode + ": " + errorMessage;
	}
}
