/*
 * Stand-in for the Weibo SDK's WeiboDialogError (com.weibo.sdk.android). The Weibo sign-in and posting service is not rebuilt;
 * see sso.SsoHandler and api.StatusesAPI for how the stand-in answers.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
	public WeiboDialogError(String message) {
		super(message);
	}
}
