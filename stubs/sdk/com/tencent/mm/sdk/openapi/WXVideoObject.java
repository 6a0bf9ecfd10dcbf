/*
 * Stand-in for the WeChat SDK's WXVideoObject (com.tencent.mm.sdk.openapi). The WeChat app is not rebuilt;
 * see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
	public String videoUrl;
}
