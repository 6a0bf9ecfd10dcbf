/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi). The WeChat app is not rebuilt;
 * see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
