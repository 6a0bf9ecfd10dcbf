/*
 * Stand-in for the Weibo SDK's RequestListener (com.weibo.sdk.android.net). The Weibo sign-in and posting service is not rebuilt;
 * see sso.SsoHandler and api.StatusesAPI for how the stand-in answers.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);

	void onError(WeiboException e);

	void onIOException(IOException e);
}
