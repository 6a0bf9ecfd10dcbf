/*
 * Adapts a list of movies, using each movie's id as its row id. It fills new or recycled
 * MovieItemView rows, which share the adapter's image fetcher.
 */
package com.bradetra.player.list;

import android.view.View;
import android.view.ViewGroup;

import com.bradetra.image.ImageFetcher;
import com.bradetra.player.data.Movie;

import java.util.List;

public class MovieAdapter extends ListDataAdapter<Movie>{

	public MovieAdapter(List<Movie> items, ImageFetcher imageFetcher) {
		super(items, imageFetcher);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the fetcher, so only newly built rows are given it.
		if (convertView == null) {
			convertView = new MovieItemView(parent.getContext(), getImageFetcher());
		}
		((MovieItemView) convertView).setData(getItem(position));
		return convertView;
	}

}
