/*
 * Checks the movie detail list and its actions. Three header rows come first, then for each site a
 * MovieSiteView row followed by EpisodeGroupView rows. A header opens MovieInfoFragment, an
 * unknown id shows the reload view, and the favorite action toggles the movie in FavoriteMovieDao.
 */
package com.bradetra.player.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.R;
import com.bradetra.player.data.MovieSite;
import com.bradetra.player.db.FavoriteMovieDao;

import java.util.List;

import org.junit.Test;

public class MovieDetailTest extends AppTestCase {

	@Test
	public void detailShowsHeaderAndEpisodesBySite() {
		MainActivity activity = openDetail(56);
		// Three headers, then sohu.com, 4 + 2 episodes, example.tv, 2 episodes.
		ListView list = listOf(activity, 8);
		assertNotNull(findText(activity, "功夫少年"));
		// Item 3 is the first site; items 4 and 5 are the lists of its episodes, split four and
		// two.
		assertEquals("sohu.com", ((MovieSite) list.getAdapter().getItem(3)).name);
		assertEquals(4, ((List<?>) list.getAdapter().getItem(4)).size());
		assertEquals(2, ((List<?>) list.getAdapter().getItem(5)).size());
		MovieSiteView site = (MovieSiteView) list.getAdapter().getView(6, null, list);
		// The example.tv site row shows its name as text and hides the logo view.
		assertEquals(View.VISIBLE, site.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, site.findViewById(R.id.logo).getVisibility());

		// Row 1 is the header that opens the intro.
		list.getAdapter().getView(1, null, list).performClick();
		waitUntil(() -> content(activity) instanceof MovieInfoFragment);
		assertNotNull(findText(activity, "导演：导演56"));

		// Back from the intro rebuilds the detail's view around the same headers.
		View header = list.getChildAt(0);
		activity.onBackPressed();
		ListView back = listOf(activity, 8);
		// The old list no longer contains the header and the new list does, so the same header
		// view is moved into the rebuilt list.
		assertEquals(-1, list.indexOfChild(header));
		assertEquals(back, header.getParent());
		assertNotNull(findText(activity, "功夫少年"));
	}

	@Test
	public void movieTypeGetsOneEpisodeARow() {
		MainActivity activity = openDetail(1);
		ListView list = listOf(activity, 5);
		// Movie 1 is a film, so row 4 holds one episode: its first button shows and the second is
		// hidden.
		EpisodeGroupView row = (EpisodeGroupView) list.getAdapter().getView(4, null, list);
		View root = row.getChildAt(0);
		assertEquals(View.VISIBLE, ((android.view.ViewGroup) root).getChildAt(0).getVisibility());
		assertEquals(View.GONE, ((android.view.ViewGroup) root).getChildAt(1).getVisibility());
	}

	@Test
	public void unknownMovieShowsErrorView() {
		// Id 9999 has no movie, so loading fails and the reload button appears.
		MainActivity activity = openDetail(9999);
		waitUntil(() -> activity.findViewById(R.id.reload) != null && activity.findViewById(R.id.reload).isShown());
	}

	@Test
	public void favoriteItemTogglesTheFavorite() {
		MainActivity activity = openDetail(1);
		listOf(activity, 5);
		FavoriteMovieDao dao = new FavoriteMovieDao(activity);
		// The first click adds movie 1 and the second removes it.
		clickAction(activity, R.id.menu_favorite);
		assertTrue(dao.exist(1));
		clickAction(activity, R.id.menu_favorite);
		assertFalse(dao.exist(1));
	}
}
