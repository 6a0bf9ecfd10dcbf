/*
 * Shows a paged movie list. Each page is shown through a MovieAdapter that uses the inherited
 * image fetcher. Tapping a row opens MovieDetailFragment on the back stack, with the movie's id
 * and title as arguments. Subclasses supply fetchPage.
 */
package com.bradetra.player.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.bradetra.player.R;
import com.bradetra.player.data.Movie;
import com.bradetra.player.list.ListDataAdapter;
import com.bradetra.player.list.MovieAdapter;
import com.bradetra.player.movie.MovieDetailFragment;

import java.util.List;

public abstract class MovieListFragment extends PagedListFragment<Movie>
{
	@Override
	protected ListDataAdapter<Movie> createPageAdapter(List<Movie> items) {
		return new MovieAdapter(items, getHelper());
	}

	private void openDetail(Movie movie) 
	{
		Bundle bundle = new Bundle();
		// MovieDetailFragment receives these id and title keys as its arguments.
		bundle.putLong("id", movie.id);
		bundle.putString("title", movie.title);
		openFragment(MovieDetailFragment.class, bundle);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {		
		inflater.inflate(R.menu.options_menu_movie_list, menu);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		openDetail((Movie)l.getItemAtPosition(position));
	}
}
