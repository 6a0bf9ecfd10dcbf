/*
 * Authorizes with Weibo through SSO when the stored token is not valid, then saves the token and
 * user name. When a movieId extra is present, it posts the message extra as a status update.
 * accessToken is static, so it is shared by every instance of this activity. Request callbacks
 * post their UI work to a Handler created in onCreate, and onDestroy removes any of that work
 * still pending. Every authorization failure or cancellation finishes the activity.
 */
package com.bradetra.player.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.bradetra.util.Logger;
import com.bradetra.player.db.SharedMovieDao;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;

public class WeiboActivity extends Activity {

	private static final Logger LOG = Logger.getLogger(WeiboActivity.class);
	private static Oauth2AccessToken accessToken;

	private Weibo weibo;
	/**
	 * Created only when authorization is needed; otherwise it stays null and onActivityResult
	 * forwards nothing.
	 */
	private SsoHandler ssoHandler;
	private Handler handler;

	private class WeiboAuthCallback implements WeiboAuthListener {

		@Override
		public void onCancel() {
			LOG.info("auth cancelled.");
			finishWithCancel();
		}

		@Override
		public void onComplete(Bundle values) {
			LOG.info("auth complete.");
			final String userName = values.getString("userName");
			final String token = values.getString("access_token");
			final String expiresIn = values.getString("expires_in");
			// The token is built from the returned access_token and expires_in, and is saved with
			// userName only if it checks as valid.
			accessToken = new Oauth2AccessToken(token, expiresIn);
			if (accessToken.isSessionValid()) {
				ShareTokenStore.saveWeiboSession(WeiboActivity.this, userName, accessToken);
				if (getIntent().hasExtra("movieId"))
					shareMessage();
				else
					finish();
			} else {
				LOG.warn("invalid access token.");
				finishWithCancel();
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			LOG.warn("auth failed. err={}", e.toString());
			Toast.makeText(WeiboActivity.this, "认证失败.", Toast.LENGTH_SHORT).show();
			finishWithCancel();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LOG.warn("auth failed. err={}", e.toString());
			Toast.makeText(WeiboActivity.this, "认证异常.", Toast.LENGTH_SHORT).show();
			finishWithCancel();
		}
	}

	private void shareMessage() {
		final String message = getIntent().getStringExtra("message");
		LOG.debug("execute share. message={}", message);
		// Uses the static accessToken, which onCreate or the auth callback must have set first;
		// the result goes to requestListener.
		final StatusesAPI api = new StatusesAPI(accessToken);
		api.update(message, null, null, requestListener);
	}

	private void finishWithCancel() {
		LOG.info("share cancelled.");
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.redirect.example/");
		handler = new Handler();
		// The stored token is checked first; when it is valid, no authorization is started.
		accessToken = ShareTokenStore.loadWeiboToken(this);
		if (accessToken.isSessionValid()) {
			LOG.debug("access token already exist.");
			if (getIntent().hasExtra("movieId"))
				shareMessage();
			else
				finish();
		} else {
			ssoHandler = new SsoHandler(this, weibo);
			ssoHandler.authorize(new WeiboAuthCallback());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending toasts and finish calls so they do not run after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	private final RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(final String response) {
			// do not perform UI operation in the working thread.
			LOG.warn("request success. resp={}", response);
			handler.post(new Runnable() {

				@Override
				public void run() {
					// The same -1 default as in QQActivity: only a passed movie id is recorded as
					// shared.
					long movieId = getIntent().getLongExtra("movieId", -1);
					if (movieId != -1)
						new SharedMovieDao(WeiboActivity.this).save(movieId);
					Toast.makeText(WeiboActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}

		@Override
		public void onError(WeiboException e) {
			LOG.warn("request failed. err={}", e.toString());
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(WeiboActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}

		@Override
		public void onIOException(IOException e) {
			LOG.warn("request failed. err={}", e.toString());
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(WeiboActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}
	};
}
