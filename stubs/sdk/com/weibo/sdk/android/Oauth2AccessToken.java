/*
 * Stand-in for the Weibo SDK's Oauth2AccessToken (com.weibo.sdk.android). The Weibo sign-in and posting service is not rebuilt;
 * see sso.SsoHandler and api.StatusesAPI for how the stand-in answers.
 */
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token = "";
	/** Milliseconds since the epoch. */
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/** expiresIn is in seconds from now. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	/** A non-empty token that has not expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
