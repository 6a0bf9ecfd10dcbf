/*
 * Reports the result of a WeChat share back to the user. onCreate, and onNewIntent for later
 * intents, hands the intent to the WeChat API, which calls onResp. On success the movie held in
 * the static movieId is recorded through SharedMovieDao. Either way a short toast is shown and the
 * activity finishes.
 */
package com.bradetra.player.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bradetra.player.db.SharedMovieDao;
import com.bradetra.util.Logger;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final Logger LOG = Logger.getLogger(WXEntryActivity.class);

	private IWXAPI api;

	/**
	 * Must be set before the share result arrives for a successful share to be recorded; -1 means
	 * no movie is recorded.
	 */
	public static long movieId = -1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Stores the new intent so getIntent() returns it rather than the one that first started
		// the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			// Only ERR_OK records the movie; every other error code, including a cancel, falls to
			// the failure toast.
			if (movieId != -1) {
				new SharedMovieDao(this).save(movieId);
			}
			break;
		default:
			result = "分享失败";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}
}
