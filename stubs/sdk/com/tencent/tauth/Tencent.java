/*
 * Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent). The QQ sign-in service is not
 * rebuilt: sign-in completes at once for one stand-in account, and the two graph calls the app
 * makes are answered from the session held here.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	static final String ACCOUNT_TOKEN = "stand-in-qq-token";
	static final String ACCOUNT_OPEN_ID = "stand-in-open-id";
	static final String ACCOUNT_NICKNAME = "QQ测试用户";
	static final long ACCOUNT_EXPIRES_IN = 7776000;

	private String token;
	private String openId;
	private long expiresAt;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Whether the session holds a token that has not expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
	}

	/** Activity results: the stand-in's sign-in needs none. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Signs in the stand-in account and hands its token to the listener. */
	public void login(Activity activity, String scope, IUiListener listener) {
		setAccessToken(ACCOUNT_TOKEN, Long.toString(ACCOUNT_EXPIRES_IN));
		setOpenId(ACCOUNT_OPEN_ID);
		try {
			JSONObject response = new JSONObject();
			response.put("access_token", token);
			response.put("openid", openId);
			response.put("expires_in", ACCOUNT_EXPIRES_IN);
			listener.onComplete(response);
		} catch (JSONException ex) {
			listener.onError(new UiError(-1, ex.toString()));
		}
	}

	/** Answers user/get_simple_userinfo and share/add_share; ret 0 means success. */
	public JSONObject request(String graphPath, Bundle params, String method) {
		JSONObject response = new JSONObject();
		try {
			if (!isSessionValid()) {
				response.put("ret", 100030).put("msg", "no valid session");
			} else if (graphPath.equals("user/get_simple_userinfo")) {
				response.put("ret", 0).put("nickname", ACCOUNT_NICKNAME);
			} else if (graphPath.equals("share/add_share") && !TextUtils.isEmpty(params.getString("title"))
					&& !TextUtils.isEmpty(params.getString("url"))) {
				response.put("ret", 0).put("share_id", Long.toString(System.currentTimeMillis()));
			} else {
				response.put("ret", 100000).put("msg", "bad request: " + graphPath);
			}
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
		return response;
	}

	public String getAccessToken() {
		return token;
	}

	public String getOpenId() {
		return openId;
	}

	/** Sets the token, valid for expiresIn seconds from now. */
	public void setAccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
