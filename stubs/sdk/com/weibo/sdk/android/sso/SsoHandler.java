/*
 * Stand-in for the Weibo SDK's SsoHandler (com.weibo.sdk.android.sso). The Weibo sign-in and posting service is not rebuilt;
 * see sso.SsoHandler and api.StatusesAPI for how the stand-in answers.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Sign-in completes at once for one stand-in account.
 */
public class SsoHandler {
	static final String ACCOUNT_NAME = "微博测试用户";
	static final String ACCOUNT_TOKEN = "stand-in-weibo-token";
	static final String ACCOUNT_EXPIRES_IN = "157679999";

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("userName", ACCOUNT_NAME);
		values.putString("access_token", ACCOUNT_TOKEN);
		values.putString("expires_in", ACCOUNT_EXPIRES_IN);
		listener.onComplete(values);
	}

	/** Activity results: the stand-in's sign-in needs none. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
