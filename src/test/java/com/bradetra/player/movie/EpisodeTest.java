/*
 * Covers what a tap on an episode does on the movie detail screen. Depending on the movie and
 * site, a tap shows a toast, starts PlayerActivity with a stream URL and index, opens the page
 * externally through ACTION_VIEW while saving a play record, or starts WebPlayerActivity with the
 * page URL. button pulls a single episode button out of an EpisodeGroupView row so these taps can
 * be made.
 */
package com.bradetra.player.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.PlayerActivity;
import com.bradetra.player.R;
import com.bradetra.player.WebPlayerActivity;
import com.bradetra.player.channel.ChannelListFragment;
import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.db.PlayRecordDao;
import com.bradetra.player.db.SharedMovieDao;
import com.bradetra.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class EpisodeTest extends AppTestCase {
	/**
	 * Common prefix of every stream and page URL the tests expect.
	 */
	private static final String FILES = "http://api2.media-portal.example:8888/files/";

	/** The episode button at column of the detail list's row. */
	private static android.view.View button(ListView list, int row, int column) {
		// getView builds a fresh row; its first child holds the episode buttons in column order.
		EpisodeGroupView group = (EpisodeGroupView) list.getAdapter().getView(row, null, list);
		return ((ViewGroup) group.getChildAt(0)).getChildAt(column);
	}

	@Test
	public void needShareMoviePlaysOnlyOnceShared() {
		MainActivity activity = openDetail(56);
		ListView list = listOf(activity, 8);
		// Movie 56 must be shared first. Until SharedMovieDao records a share, the tap only shows
		// a toast and starts nothing.
		button(list, 4, 0).performClick();
		assertEquals("分享后才能观看此影片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		new SharedMovieDao(activity).save(56);
		// Column 2 of row 4 is the third episode, so the intent carries index 3 and the m0_3
		// stream.
		button(list, 4, 2).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(FILES + "m0_3.m3u8", play.getStringExtra("url"));
		assertEquals(3, play.getIntExtra("index", 0));

		// This episode has no playable target, so the tap toasts instead of starting anything.
		button(list, 7, 1).performClick();
		assertEquals("无法点播", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void externalEpisodeAndLongPressOpenViewerAndSaveRecord() {
		MainActivity activity = openDetail(56);
		ListView list = listOf(activity, 8);
		new SharedMovieDao(activity).save(56);
		// Row 7 holds the example.tv episodes, which open their page in an external viewer. The
		// play record stores that site and position 0.
		button(list, 7, 0).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(FILES + "play.html?ep=1", view.getDataString());
		PlayRecord record = new PlayRecordDao(activity).findByMovieId(56);
		assertEquals("example.tv", record.site);
		assertEquals(0, record.position);

		// A long press on a sohu.com episode also opens its page externally. The movie's record
		// now reports sohu.com, so the earlier example.tv record was replaced.
		button(list, 4, 1).performLongClick();
		assertEquals(FILES + "play.html?ep=2", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("sohu.com", new PlayRecordDao(activity).findByMovieId(56).site);
	}

	@Test
	public void liveAndSitelessMoviesOpenAndPlay() {
		MainActivity activity = openTab(1, ChannelListFragment.class);
		// Channel 2 lists one movie, whose detail shows its live title.
		shadowOf(listOf(activity, 3)).performItemClick(2);
		shadowOf(listOf(activity, 1)).performItemClick(0);
		waitUntil(() -> content(activity) instanceof MovieDetailFragment);
		assertNotNull(findText(activity, "海洋直播"));

		MainActivity sitelessDetail = openDetail(3);
		button(listOf(sitelessDetail, 5), 4, 0).performClick();
		Intent play = shadowOf(sitelessDetail).getNextStartedActivity();
		assertEquals(FILES + "m3_1.m3u8", play.getStringExtra("url"));
		// Robolectric's media player needs info registered for a URL before it can prepare it:
		// here a duration of 60000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(60000, 0));
		VideoView video = (VideoView) Robolectric.buildActivity(PlayerActivity.class, play).setup().get().findViewById(R.id.video);
		// Building PlayerActivity from the captured intent must reach actual playback of the
		// siteless movie's stream.
		waitUntil(video::isPlaying);
	}

	@Test
	public void webEpisodeOpensWebPlayer() {
		MainActivity activity = openDetail(2);
		ListView list = listOf(activity, 5);
		// Movie 2's episode is a web page, so the tap starts WebPlayerActivity with the page as
		// vodUrl.
		button(list, 4, 0).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebPlayerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(FILES + "play.html?ep=1", web.getStringExtra("vodUrl"));
	}
}
