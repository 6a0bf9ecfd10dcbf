/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi). The WeChat app is not rebuilt;
 * see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String description;
	public IMediaObject mediaObject;
}
