/*
 * Tests that a poster row shows the default drawable without a URL and the downloaded bitmap with
 * one, and that a view loaded twice keeps only the later URL's result.
 */
package com.bradetra.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.R;
import com.bradetra.player.data.Movie;
import com.bradetra.player.list.MovieItemView;

import org.junit.Test;

public class ImageFetcherTest extends AppTestCase {
	private static final String POSTER = "http://api2.media-portal.example:8888/files/poster.png";

	@Test
	public void posterDownloadsIntoItsRowAndDefaultShowsWithout() {
		MainActivity activity = startMain();
		ImageFetcher fetcher = new ImageFetcher(activity);
		fetcher.attach(activity);
		Movie movie = new Movie();
		movie.title = "无海报";
		MovieItemView row = new MovieItemView(activity, fetcher);
		ImageView poster = (ImageView) row.findViewById(R.id.poster);
		row.setData(movie);
		// A movie without a poster leaves the row on its default resource drawable.
		assertEquals(R.drawable.default_poster, shadowOf(poster.getDrawable()).getCreatedFromResId());

		movie.poster = POSTER;
		row.setData(movie);
		// A decoded bitmap has no resource id, so -1 tells it apart from the default drawable.
		waitUntil(() -> poster.getDrawable() instanceof BitmapDrawable
				&& shadowOf(poster.getDrawable()).getCreatedFromResId() == -1);
	}

	@Test
	public void recycledViewKeepsOnlyItsLatestUrl() throws Exception {
		MainActivity activity = startMain();
		ImageFetcher fetcher = new ImageFetcher(activity);
		ImageView view = new ImageView(activity);
		fetcher.loadImage(POSTER, view, R.drawable.default_poster);
		// This call overwrites the tag, so onPostExecute drops the first result even if it
		// succeeds; the second URL is expected to fail, leaving the default.
		fetcher.loadImage(POSTER + ".missing", view, R.drawable.default_poster);
		Thread.sleep(500);
		// An always-true condition runs the main looper for one step, delivering finished results
		// before the check.
		waitUntil(() -> true);
		assertEquals(R.drawable.default_poster, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
