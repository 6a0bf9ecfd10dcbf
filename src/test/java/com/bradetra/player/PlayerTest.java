/*
 * Drives PlayerActivity under Robolectric with a shadow media source of known length. For a direct
 * stream it checks the controller panel, pause toggling, the saved play record and resume on a
 * second launch; for a live stream, that neither controller nor record exists; and how info and
 * completion callbacks change the screen. VideoView's private fields are read by reflection to
 * reach its controller and player.
 */
package com.bradetra.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.db.PlayRecordDao;
import com.bradetra.widget.MediaController;
import com.bradetra.widget.VideoView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTestCase {
	private static final String URL = "http://api2.media-portal.example:8888/files/m0_1.m3u8";

	private static Intent play(boolean live) {
		// Registers the URL with the shadow player as 120000 ms long with no prepare delay, so
		// preparing completes and the panel's time reads 02:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(120000, 0));
		// isLive is the only extra that differs between the two flows tested here.
		return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra("id", 1L).putExtra("name", "星际穿越 正片").putExtra("site", "youku.com")
				.putExtra("index", 1).putExtra("vodMethod", 0).putExtra("url", URL).putExtra("isLive", live);
	}

	private static VideoView videoOf(PlayerActivity activity) {
		return (VideoView) activity.findViewById(R.id.video);
	}

	/**
	 * Reads a private VideoView field by name, so renaming controller or player there breaks these
	 * tests.
	 */
	private static Object field(VideoView video, String name) throws Exception {
		Field field = VideoView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(video);
	}

	private static MediaController controllerOf(VideoView video) throws Exception {
		return (MediaController) field(video, "controller");
	}

	@Test
	public void directPlayShowsControllerSavesAndResumes() throws Exception {
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, play(false)).setup();
		VideoView video = videoOf(controller.get());
		waitUntil(video::isPlaying);
		MediaController panel = controllerOf(video);
		long now = SystemClock.uptimeMillis();
		// A down event toggles the panel; VideoView handles it only once prepared, which waiting
		// for isPlaying ensures.
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(panel.isShowing());
		assertEquals("02:00", ((TextView) panel.findViewById(R.id.time)).getText().toString());
		// The same control pauses and resumes.
		panel.findViewById(R.id.pause).performClick();
		assertFalse(video.isPlaying());
		panel.findViewById(R.id.pause).performClick();
		assertTrue(video.isPlaying());

		video.seekTo(65000);
		waitUntil(() -> video.getCurrentPosition() >= 65000);
		// The record checked next is expected to be written during this pause, stop and destroy.
		controller.pause().stop().destroy();
		PlayRecord record = new PlayRecordDao(RuntimeEnvironment.getApplication()).findByMovieId(1);
		assertEquals(120000, record.duration);
		assertTrue(record.position >= 65000);
		assertEquals(URL, record.playUrl);

		PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, play(false)).setup().get();
		VideoView replay = videoOf(again);
		waitUntil(replay::isPlaying);
		// The replay must resume at most 5 s before the saved position: with 65000 saved, a start
		// from 60000 to 64999 passes.
		assertTrue(replay.getCurrentPosition() >= record.position - 5000);
		assertTrue(replay.getCurrentPosition() < record.position);
	}

	@Test
	public void livePlayHasNoControllerAndNoRecord() throws Exception {
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, play(true)).setup();
		VideoView video = videoOf(controller.get());
		waitUntil(video::isPlaying);
		// A live stream gets no controller at all, so the reflected field stays null.
		assertNull(controllerOf(video));
		controller.pause();
		assertNull(new PlayRecordDao(RuntimeEnvironment.getApplication()).findByMovieId(1));
	}

	@Test
	public void renderingStartHidesLoadingAndCompletionLeaves() throws Exception {
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, play(false)).setup().get();
		VideoView video = videoOf(activity);
		waitUntil(video::isPlaying);
		ShadowMediaPlayer player = Shadow.extract(field(video, "player"));
		// 3 and 702 are the platform's MEDIA_INFO_VIDEO_RENDERING_START and
		// MEDIA_INFO_BUFFERING_END codes, fed straight to the info listener.
		player.invokeInfoListener(3, 0);
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.loading).getVisibility());
		player.invokeInfoListener(702, 0);
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.buffering).getVisibility());
		// Completion is expected to finish the activity.
		player.invokeCompletionListener();
		assertTrue(activity.isFinishing());
	}
}
