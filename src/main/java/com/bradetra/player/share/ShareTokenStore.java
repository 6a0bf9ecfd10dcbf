package com.bradetra.player.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Static helpers that keep QQ and Weibo share sessions in one preferences file named "share".
 */
public class ShareTokenStore {
	private static SharedPreferences cachedPreferences = null;

	/**
	 * Caches the preferences from the first context passed in; later calls ignore their context
	 * argument.
	 */
	public static SharedPreferences getPreferences(Context context) {
		if (cachedPreferences == null) {
			cachedPreferences = context.getSharedPreferences("share",
					Context.MODE_APPEND);
		}
		return cachedPreferences;
	}

	/**
	 * 保存QQ分享授权信息至sharedPreferences。 
	 * 
	 * @param context the content context.
	 * @param qq the Tencent Object.
	 */
	public static void saveQqSession(Context context, String username,
			Tencent qq, String expiresIn) {

		// expiresIn is a count of seconds, so "7200" stores now + 7,200,000 ms. A non-numeric
		// value throws NumberFormatException before anything is written.
		long expiresTime = System.currentTimeMillis()
				+ (Long.parseLong(expiresIn) * 1000);
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("qq_username", username);
		editor.putString("qq_token", qq.getAccessToken());
		editor.putString("qq_openId", qq.getOpenId());
		editor.putLong("qq_expiresTime", expiresTime);
		editor.commit();
	}

	/**
	 * 验证QQ授权是否存在。 
	 * 
	 * @param context the content context.
	 * @return true if QQ authorized, or false if not.
	 */
	public static boolean hasQqSession(Context context) {
		// Checks only that the token key exists, not its expiry, so an expired session still
		// counts as present.
		return getPreferences(context).contains("qq_token");
	}

	/**
	 * 授权未过期时，将保存的QQ授权信息载入给定对象。 
	 * 
	 * @param context the content context.
	 */
	public static void loadQqSession(Context context, Tencent qq) {
		SharedPreferences preferences = getPreferences(context);
		long expires = preferences.getLong("qq_expiresTime", 0);
		// Remaining lifetime in whole seconds, so 90,500 ms left gives 90. With no stored expiry,
		// expires is 0, rest is negative and nothing is loaded.
		long rest = (expires - System.currentTimeMillis()) / 1000;
		if (rest > 0) {
			qq.setAccessToken(preferences.getString("qq_token", ""),
					Long.toString(rest));
			qq.setOpenId(
					preferences.getString("qq_openId", ""));
		}
	}

	/**
	 * 清除QQ授权信息。 
	 * 
	 * @param context the content context.
	 */
	public static void clearQqSession(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.remove("qq_username");
		editor.remove("qq_token");
		editor.remove("qq_openId");
		editor.remove("qq_expiresTime");
		editor.commit();
	}

	/**
	 * 验证微博授权是否存在。 
	 * 
	 * @param context the content context.
	 * @return true if weibo authorized, or false if not.
	 */
	public static boolean hasWeiboSession(Context context) {
		// Checks presence only, as for QQ; expiry is not consulted.
		return getPreferences(context).contains("weibo_token");
	}

	/**
	 * 清除微博授权信息。 
	 * 
	 * @param context the content context.
	 */
	public static void clearWeiboSession(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.remove("weibo_username");
		editor.remove("weibo_token");
		editor.remove("weibo_expiresTime");
		editor.commit();
	}

	/**
	 * 保存微博分享授权信息至sharedPreferences。 
	 * 
	 * @param context the content context.
	 * @param weibo the Oauth2AccessToken Object.
	 */
	public static void saveWeiboSession(Context context, String username,
			Oauth2AccessToken weibo) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("weibo_username", username);
		editor.putString("weibo_token", weibo.getToken());
		editor.putLong("weibo_expiresTime", weibo.getExpiresTime());
		editor.commit();
	}

	/**
	 * 获取微博授权信息。 
	 * 
	 * @param context the content context.
	 * @return Oauth2AccessToken Object 
	 */
	public static Oauth2AccessToken loadWeiboToken(Context context) {

		// Missing keys give an empty token and an expiry of 0; callers must judge validity
		// themselves.
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		SharedPreferences preferences = getPreferences(context);
		accessToken.setToken(preferences.getString("weibo_token", ""));
		accessToken.setExpiresTime(preferences.getLong("weibo_expiresTime", 0));
		return accessToken;

	}

}
