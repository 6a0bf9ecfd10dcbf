/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi). The WeChat app is not rebuilt;
 * see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	/** Whether WeChat is installed. */
	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
