/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). The WeChat app is not rebuilt;
 * see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * The stand-in says WeChat is there with timeline support, and answers a sent message as the
 * WeChat app does: it starts the app's .wxapi.WXEntryActivity with the result, which handleIntent
 * reads back.
 */
public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "wx_resp_errcode";
	private static final String EXTRA_TRANSACTION = "wx_resp_transaction";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 553779201;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				boolean valid = send.message != null && send.message.mediaObject != null
						&& (send.scene == SendMessageToWX.Req.WXSceneSession
						|| send.scene == SendMessageToWX.Req.WXSceneTimeline);
				Intent result = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXEntryActivity");
				result.putExtra(EXTRA_ERR_CODE, valid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED);
				result.putExtra(EXTRA_TRANSACTION, req.transaction);
				result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(result);
				return valid;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
