/*
 * Checks the play history screen against records written through PlayRecordDao. The last saved
 * record is listed first with its position. Tapping a row replays its playUrl in PlayerActivity.
 * The delete and clear actions remove one record and then all of them from the database.
 */
package com.bradetra.player.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.PlayerActivity;
import com.bradetra.player.R;
import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.db.PlayRecordDao;

import org.junit.Test;

public class HistoryTest extends AppTestCase {

	@Test
	public void historyListsReplaysDeletesAndClears() {
		MainActivity activity = startMain();
		listOf(activity, 5);
		PlayRecordDao dao = new PlayRecordDao(activity);
		for (long id = 1; id <= 3; id++) {
			PlayRecord record = new PlayRecord();
			record.movieId = id;
			record.name = "影片" + id;
			record.site = "sohu.com";
			// 65000 ms shows at the end of the subtitle as 1 minute 5 seconds.
			record.position = 65000;
			record.playUrl = "http://api2.media-portal.example:8888/files/m0_" + id + ".m3u8";
			dao.save(record);
		}

		shadowOf(activity).clickMenuItem(R.id.menu_history);
		waitUntil(() -> content(activity) instanceof PlayRecordListFragment);
		ListView list = listOf(activity, 3);
		// Row 0 is movie 3, the last one saved.
		PlayRecordItemView row = (PlayRecordItemView) list.getAdapter().getView(0, null, list);
		assertEquals("影片3", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.subtitle)).getText().toString().endsWith("秒前观看至1分5秒"));

		shadowOf(list).performItemClick(0);
		// Replaying the tapped record starts PlayerActivity with its playUrl as the url extra.
		Intent replay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), replay.getComponent().getClassName());
		assertEquals("http://api2.media-portal.example:8888/files/m0_3.m3u8", replay.getStringExtra("url"));

		// A long press on row 1 selects one record; deleting it leaves two rows and two records.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		clickAction(activity, R.id.menu_delete);
		list = listOf(activity, 2);
		assertEquals(2, dao.findAllOrderByUpdatedAt().size());

		clickAction(activity, R.id.menu_clear);
		listOf(activity, 0);
		assertTrue(dao.findAllOrderByUpdatedAt().isEmpty());
	}
}
