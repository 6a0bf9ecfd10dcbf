/*
 * Walks the favorites screen from start to end. Three movies are saved through FavoriteMovieDao,
 * and the list shows them with the last saved first, along with their rating. A row opens the
 * detail. Selection mode then deletes two movies, and clear removes the rest. Each step in the UI
 * is checked against the DAO.
 */
package com.bradetra.player.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.R;
import com.bradetra.player.data.Movie;
import com.bradetra.player.db.FavoriteMovieDao;
import com.bradetra.player.movie.MovieDetailFragment;

import org.junit.Test;

public class FavoriteTest extends AppTestCase {

	private static Movie movie(long id, String title) {
		Movie movie = new Movie();
		movie.id = id;
		movie.title = title;
		movie.rating = 7.8;
		return movie;
	}

	@Test
	public void favoritesListOpenDeleteAndClear() {
		MainActivity activity = startMain();
		listOf(activity, 5);
		FavoriteMovieDao dao = new FavoriteMovieDao(activity);
		dao.save(movie(1, "星际穿越"));
		dao.save(movie(2, "星际迷航"));
		// Saved last, movie 58 becomes row 0, so movie 1 sits at row 2.
		dao.save(movie(58, "功夫之王"));

		shadowOf(activity).clickMenuItem(R.id.menu_favorite);
		waitUntil(() -> content(activity) instanceof FavoriteFragment);
		ListView list = listOf(activity, 3);
		assertEquals("功夫之王", ((Movie) list.getAdapter().getItem(0)).title);
		assertEquals(7.8, ((Movie) list.getAdapter().getItem(0)).rating, 0.001);

		// Row 2 is movie 1; opening it shows the detail, and popping the back stack returns to the
		// list.
		shadowOf(list).performItemClick(2);
		waitUntil(() -> content(activity) instanceof MovieDetailFragment);
		activity.getSupportFragmentManager().popBackStack();
		list = listOf(activity, 3);

		// A long press on row 0 (movie 58) starts selection. The click on row 1 adds movie 2, so
		// delete removes both and leaves movie 1.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(list).performItemClick(1);
		clickAction(activity, R.id.menu_delete);
		list = listOf(activity, 1);
		assertEquals("星际穿越", ((Movie) list.getAdapter().getItem(0)).title);
		assertFalse(dao.exist(58));
		assertFalse(dao.exist(2));
		assertTrue(dao.exist(1));

		// Clear empties both the list and the DAO.
		clickAction(activity, R.id.menu_clear);
		listOf(activity, 0);
		assertTrue(dao.getMovies().isEmpty());
	}
}
