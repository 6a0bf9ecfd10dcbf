/*
 * Checks the account rows in Preferences. Both rows start unbound, and tapping the unbound row 1
 * starts WeiboActivity. After a session is saved, the row shows the user name. Tapping a bound row
 * opens a dialog whose first item unbinds it. widgetText builds the row anew each time, so every
 * read reflects the current state in ShareTokenStore.
 */
package com.bradetra.player.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetra.player.AppTestCase;
import com.bradetra.player.Preferences;
import com.bradetra.player.R;
import com.bradetra.player.share.ShareTokenStore;
import com.bradetra.player.share.WeiboActivity;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestCase {

	private static String widgetText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.preference_widget)).getText().toString();
	}

	@Test
	public void accountRowsBindShowNameAndUnbind() {
		Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();
		ListView list = activity.getListView();
		assertEquals("未绑定", widgetText(list, 0));
		assertEquals("未绑定", widgetText(list, 1));

		shadowOf(list).performItemClick(1);
		assertEquals(WeiboActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A token that expires in 3600 seconds makes the session valid, so row 1 shows the saved
		// user name.
		ShareTokenStore.saveWeiboSession(activity, "微博测试用户", new Oauth2AccessToken("token", "3600"));
		assertEquals("微博测试用户", widgetText(list, 1));
		shadowOf(list).performItemClick(1);
		// The dialog's first item unbinds, so the session is cleared and the row reads unbound
		// again.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertFalse(ShareTokenStore.hasWeiboSession(activity));
		assertEquals("未绑定", widgetText(list, 1));
	}
}
