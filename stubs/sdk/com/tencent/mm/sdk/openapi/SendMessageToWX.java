/*
 * Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi). The WeChat app is not rebuilt;
 * see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 chat, 1 timeline. */
		public int scene;
	}
}
