/*
 * Logs in to QQ through the Tencent SDK when no stored session is valid, then saves the session
 * with the user's nickname. When the activity was started with a movieId extra, it posts the other
 * intent extras as a share. Control runs from onCreate to authListener, then userInfoTask, then
 * shareTask; at each step, failure or cancellation ends the activity. Both tasks use the single
 * progressDialog field, shown in onPreExecute and dismissed and cleared when the task ends.
 */
package com.bradetra.player.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.bradetra.util.Logger;
import com.bradetra.player.db.SharedMovieDao;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQActivity extends Activity {

	private static final Logger LOG = Logger.getLogger(QQActivity.class);

	private Tencent tencent;
	/**
	 * Taken from the login response in authListener and held until userInfoTask saves it with the
	 * session.
	 */
	private String expiresIn;
	private ProgressDialog progressDialog;

	private void shareMovie() {
		// The extras are cloned so that removing movieId leaves the intent's own extras in place;
		// shareTask reads movieId from the intent after a successful post.
		Bundle params = (Bundle) getIntent().getExtras().clone();
		params.remove("movieId");
		LOG.debug("execute share. comment={}", params.getString("comment"));
		shareTask.execute(params);
	}

	private void cancelShare() {
		LOG.info("share cancelled.");
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the SDK can deliver the login result to authListener.
		if (tencent != null)
			tencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Any saved session is loaded into the SDK before the validity check, so an existing login
		// skips the login screen.
		ShareTokenStore.loadQqSession(this, tencent);
		if (tencent.isSessionValid()) {
			if (getIntent().hasExtra("movieId"))
				shareMovie();
			else
				finish();
		} else
			tencent.login(this, "all", authListener);
	}

	private final IUiListener authListener = new IUiListener() {

		@Override
		public void onComplete(JSONObject response) {
			// the response carries the access token, so it is not logged
			LOG.info("auth complete.");
			if (tencent.isSessionValid()) {
				// optString returns an empty string when expires_in is absent.
				expiresIn = response.optString("expires_in");
				// The session is saved only after the nickname arrives, in onPostExecute.
				userInfoTask.execute();
			} else {
				Toast.makeText(QQActivity.this, "认证失败.", Toast.LENGTH_SHORT).show();
				cancelShare();
			}
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(QQActivity.this, "认证异常.", Toast.LENGTH_SHORT).show();
			cancelShare();
		}

		@Override
		public void onCancel() {
			LOG.info("auth cancelled.");
			cancelShare();
		}
	};

	private final AsyncTask<Void, Void, String> userInfoTask = new AsyncTask<Void, Void, String>() {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(QQActivity.this);
			progressDialog.setTitle("正在获取用户信息");
			progressDialog.setCanceledOnTouchOutside(false);
			// Not cancelable, so the dialog stays up until the task ends.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... unused) {
			// Runs off the UI thread. Only the nickname field of the reply is used; null when absent.
			final JSONObject resp = tencent.request("user/get_simple_userinfo", new Bundle(), "GET");
			LOG.info("resp={}", resp);
			return resp.optString("nickname", null);
		}

		@Override
		protected void onCancelled(String result) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			progressDialog = null;
			// Results that arrive after the task was cancelled are ignored.
			if (!isCancelled()) {
				if (result != null) {
					// A null nickname takes the failure branch below, and no session is saved.
					ShareTokenStore.saveQqSession(QQActivity.this, result, tencent, expiresIn);
					if (getIntent().hasExtra("movieId"))
						shareMovie();
					else
						finish();
				} else {
					Toast.makeText(QQActivity.this, "分享失败.", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	};

	private final AsyncTask<Bundle, Void, Boolean> shareTask = new AsyncTask<Bundle, Void, Boolean>() {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(QQActivity.this);
			progressDialog.setTitle("正在分享");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Bundle... params) {
			final JSONObject resp = tencent.request("share/add_share", params[0], "POST");
			LOG.info("resp={}", resp);
			// Success means "ret" equals 0; a reply without "ret" defaults to -1 and counts as
			// failure.
			return resp.optInt("ret", -1) == 0;
		}

		@Override
		protected void onCancelled(Boolean result) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			progressDialog = null;
			if (!isCancelled()) {
				if (result) {
					long movieId = getIntent().getLongExtra("movieId", -1);
					// -1 is the default when no movieId was passed, so only a real id is recorded
					// as shared.
					if (movieId != -1)
						new SharedMovieDao(QQActivity.this).save(movieId);
					Toast.makeText(QQActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(QQActivity.this, "分享失败.", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
}
