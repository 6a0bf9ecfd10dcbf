/*
 * Exercises the channel tab. The channel rows load their icons, and a channel opens a paged movie
 * list that can be re-sorted. A failed page fetch stops paging, and a failed refresh shows a
 * reload view that recovers. Failures come from stopping ApiServer; each such test restarts it in
 * a finally block so later tests find it running.
 */
package com.bradetra.player.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bradetra.apistub.ApiServer;
import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.R;
import com.bradetra.player.data.Movie;

import org.junit.Test;

public class ChannelTest extends AppTestCase {

	/**
	 * Reads the Movie id at a position, so the first movie can be compared before and after a sort
	 * change.
	 */
	private static long idAt(ListAdapter adapter, int position) {
		return ((Movie) adapter.getItem(position)).id;
	}

	@Test
	public void channelsShowIconsAndOpenPagedSortedMovies() {
		MainActivity activity = openTab(1, ChannelListFragment.class);
		ListView list = listOf(activity, 3);
		ChannelItemView row = (ChannelItemView) list.getAdapter().getView(0, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		// The icon arrives asynchronously; a BitmapDrawable in the view shows the image has
		// loaded.
		waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);

		shadowOf(list).performItemClick(0);
		waitUntil(() -> content(activity) instanceof ChannelMoviesFragment);
		// 50 movies and the loading row; showing that row appends the last 5 and ends paging.
		list = listOf(activity, 51);
		// The ListView is copied into a variable that never changes so the lambdas below can
		// capture it, while list keeps being reassigned.
		ListView movies = list;
		// Building row 50, the loading row, is what asks for the next page.
		list.getAdapter().getView(50, null, list);
		list = listOf(activity, 55);
		assertNotNull(findText(activity, "最热"));
		long hottest = idAt(movies.getAdapter(), 0);

		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_sort_newest));
		// After the sort changes, the list starts over with one page of 50 plus the loading row,
		// which makes 51.
		waitUntil(() -> movies.getAdapter() != null && movies.getAdapter().getCount() == 51);
		assertEquals(55, idAt(movies.getAdapter(), 0));
		waitUntil(() -> findText(activity, "最新") != null);
		// The hottest-first order began with a different movie, so the newest-first order really
		// changed the list.
		assertTrue(hottest != 55);
	}

	@Test
	public void failedPageFetchEndsPaging() {
		MainActivity activity = openTab(1, ChannelListFragment.class);
		shadowOf(listOf(activity, 3)).performItemClick(0);
		ListView list = listOf(activity, 51);
		ApiServer.stop();
		try {
			// The page fetch for row 50 fails with the server down, and the list drops the loading
			// row, leaving 50.
			list.getAdapter().getView(50, null, list);
			listOf(activity, 50);
		} finally {
			startServer();
		}
	}

	@Test
	public void failedLoadShowsErrorViewAndReloads() {
		MainActivity activity = openTab(1, ChannelListFragment.class);
		listOf(activity, 3);
		ApiServer.stop();
		try {
			shadowOf(activity).clickMenuItem(R.id.menu_refresh);
			waitUntil(() -> activity.findViewById(R.id.reload) != null && activity.findViewById(R.id.reload).isShown());
		} finally {
			startServer();
		}
		// With the server back, the reload button fetches the three channels again.
		activity.findViewById(R.id.reload).performClick();
		assertNotNull(listOf(activity, 3));
	}

	/**
	 * Wraps the checked IOException so tests without a throws clause can restart the server from
	 * finally blocks.
	 */
	private static void startServer() {
		try {
			ApiServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
