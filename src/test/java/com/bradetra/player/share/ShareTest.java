/*
 * Checks the three share flows started from movie 56's detail. share opens the detail, taps a
 * share button and returns the intent that button starts; that intent then builds the share
 * activity. Each flow ends with SharedMovieDao recording movie 56. The Weibo and QQ flows also
 * keep the signed-in user name in ShareTokenStore's preferences. In the WeChat flow, the share is
 * recorded only once WXEntryActivity handles the result.
 */
package com.bradetra.player.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.R;
import com.bradetra.player.db.SharedMovieDao;
import com.bradetra.player.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShareTest extends AppTestCase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The intent that the detail's share button starts, for movie 56. */
	private static Intent share(int buttonId) {
		// Waiting for the detail's 8 rows ensures the share buttons exist before the click.
		MainActivity activity = openDetail(56);
		listOf(activity, 8);
		activity.findViewById(buttonId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void weiboSignsInPostsAndRecordsShare() {
		SharedPreferences prefs = ShareTokenStore.getPreferences(app());
		// An expired token is not used: sign-in runs again and replaces it.
		prefs.edit().putString("weibo_token", "old").putLong("weibo_expiresTime", System.currentTimeMillis() - 1000).commit();
		Robolectric.buildActivity(WeiboActivity.class, share(R.id.weibo_share)).setup();
		SharedMovieDao dao = new SharedMovieDao(app());
		// The share is recorded after an asynchronous sign-in and post, so the test polls for it.
		waitUntil(() -> dao.exist(56));
		assertEquals("微博测试用户", prefs.getString("weibo_username", null));
		assertTrue(ShareTokenStore.loadWeiboToken(app()).isSessionValid());
	}

	@Test
	public void qqSignsInKeepsSessionAndRecordsShare() {
		Robolectric.buildActivity(QQActivity.class, share(R.id.qq_share)).setup();
		SharedMovieDao dao = new SharedMovieDao(app());
		waitUntil(() -> dao.exist(56));
		assertEquals("QQ测试用户", ShareTokenStore.getPreferences(app()).getString("qq_username", null));
		assertTrue(ShareTokenStore.hasQqSession(app()));
	}

	@Test
	public void weixinSendsAndEntryRecordsShare() {
		WeixinActivity activity = Robolectric.buildActivity(WeixinActivity.class, share(R.id.weixin_share)).setup().get();
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 1 of the chooser sends the share. The activity then finishes and starts
		// WXEntryActivity with the reply.
		shadowOf(chooser).clickOnItem(1);
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), result.getComponent().getClassName());
		SharedMovieDao dao = new SharedMovieDao(app());
		// Nothing is recorded yet; only WXEntryActivity handling that intent records the share.
		assertFalse(dao.exist(56));
		Robolectric.buildActivity(WXEntryActivity.class, result).setup();
		assertTrue(dao.exist(56));
	}
}
