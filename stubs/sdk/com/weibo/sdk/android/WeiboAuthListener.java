/*
 * Stand-in for the Weibo SDK's WeiboAuthListener (com.weibo.sdk.android). The Weibo sign-in and posting service is not rebuilt;
 * see sso.SsoHandler and api.StatusesAPI for how the stand-in answers.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);

	void onCancel();
}
