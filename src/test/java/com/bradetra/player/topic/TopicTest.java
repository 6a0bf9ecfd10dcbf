/*
 * Checks the topic tab. A topic row opens TopicMovieListFragment, which lists the topic's movies
 * with the topic name as the action bar title. The refresh action replaces the list's adapter.
 */
package com.bradetra.player.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.R;
import com.bradetra.player.data.Movie;

import org.junit.Test;

public class TopicTest extends AppTestCase {

	@Test
	public void topicOpensItsMovies() {
		MainActivity activity = openTab(2, TopicListFragment.class);
		ListView list = listOf(activity, 2);
		// A topic item's toString yields its name, which later becomes the action bar title.
		assertEquals("功夫传奇", list.getAdapter().getItem(1).toString());
		shadowOf(list).performItemClick(1);
		waitUntil(() -> content(activity) instanceof TopicMovieListFragment);
		list = listOf(activity, 2);
		assertEquals("功夫少年", ((Movie) list.getAdapter().getItem(0)).title);
		assertEquals("功夫传奇", activity.getSupportActionBar().getTitle());
	}

	@Test
	public void refreshReloadsTheList() {
		MainActivity activity = openTab(2, TopicListFragment.class);
		ListAdapter first = listOf(activity, 2).getAdapter();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// Refresh installs a new adapter instance; comparing by identity detects the reload even
		// though the row count stays at 2.
		waitUntil(() -> listOf(activity, 2).getAdapter() != first);
		assertNotSame(first, listOf(activity, 2).getAdapter());
	}
}
