/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.openapi). The WeChat app is not rebuilt;
 * see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_SENT_FAILED = -3;
	}

	public int errCode;
	public String transaction;
}
