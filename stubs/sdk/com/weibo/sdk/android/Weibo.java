/*
 * Stand-in for the Weibo SDK's Weibo (com.weibo.sdk.android). The Weibo sign-in and posting service is not rebuilt;
 * see sso.SsoHandler and api.StatusesAPI for how the stand-in answers.
 */
package com.weibo.sdk.android;

public class Weibo {
	public final String appKey;
	public final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo(appKey, redirectUrl);
	}
}
