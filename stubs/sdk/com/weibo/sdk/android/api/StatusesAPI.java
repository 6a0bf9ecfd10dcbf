/*
 * Stand-in for the Weibo SDK's StatusesAPI (com.weibo.sdk.android.api). The Weibo sign-in and posting service is not rebuilt;
 * see sso.SsoHandler and api.StatusesAPI for how the stand-in answers.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts answer on a worker thread: the new status as JSON when the token is valid and the text
 * not empty, else an error.
 */
public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void update(final String content, String lat, String lon, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!token.isSessionValid()) {
					listener.onError(new WeiboException("invalid access token"));
				} else if (content == null || content.isEmpty()) {
					listener.onError(new WeiboException("empty status text"));
				} else {
					try {
						listener.onComplete(new JSONObject().put("id", System.currentTimeMillis())
								.put("text", content).toString());
					} catch (JSONException e) {
						listener.onError(new WeiboException(e.toString()));
					}
				}
			}
		}).start();
	}
}
