/*
 * Registers with the WeChat API and shows a choice dialog. Cancelling the dialog finishes the
 * activity. Picking an item builds at most one SendMessageToWX request, sends it if one was built,
 * and then finishes. Before sending, the movieId extra is handed to WXEntryActivity through a
 * static field.
 */
package com.bradetra.player.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.bradetra.player.R;
import com.bradetra.player.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;

public class WeixinActivity extends Activity {

	private IWXAPI api;

	private String appendTimestamp(String sb) {
		// Appends the current millisecond time to the prefix, or returns the time alone for null;
		// for example, "text" at time 12345 gives "text12345".
		return sb == null ? String.valueOf(System.currentTimeMillis()) : sb + System.currentTimeMillis();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		api.registerApp("YOUR_WEIXIN_APP_ID");
		new AlertDialog.Builder(this).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		}).setItems(R.array.weixin_share, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				final WXTextObject textObj = new WXTextObject();
				final WXVideoObject video = new WXVideoObject();
				video.videoUrl = getIntent().getStringExtra("shareUrl");
				WXMediaMessage msg = new WXMediaMessage();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Every request uses the "text" prefix, so the transaction id differs only by the
				// millisecond.
				req.transaction = appendTimestamp("text");
				req.message = msg;

				// Item 0 sends the shareUrl video to a chat. Item 1 sends timelineMessage as text
				// to the timeline.
				switch (which) {
				case 0:
					// In this case the text object is not sent, but its text still becomes the
					// message description below.
					textObj.text = getIntent().getStringExtra("sessionMessage");
					msg.mediaObject = video;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					break;
				case 1:
					// 553779201 is the first WeChat API level that supports timeline sharing
					if (WeixinActivity.this.api.getWXAppSupportAPI() >= 553779201) {
						textObj.text = getIntent().getStringExtra("timelineMessage");
						msg.mediaObject = textObj;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						break;
					}
					Toast.makeText(WeixinActivity.this, "微信当前版本不支持此功能", Toast.LENGTH_SHORT).show();
					// A null request means nothing is sent and movieId is not stored.
					req = null;
					break;
				default:
					req = null;
					break;
				}
				if (req != null) {
					WXEntryActivity.movieId = getIntent().getLongExtra("movieId", -1);
					// The description is sessionMessage for item 0 and timelineMessage for item 1.
					msg.description = textObj.text;
					WeixinActivity.this.api.sendReq(req);
				}
				// Runs whether or not a request was sent.
				WeixinActivity.this.finish();
			}
		}).create().show();
	}
}
