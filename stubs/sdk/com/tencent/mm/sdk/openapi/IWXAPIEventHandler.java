/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi). The WeChat app is not rebuilt;
 * see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
