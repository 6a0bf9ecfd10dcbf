/*
 * Pages through the movies of one topic, which it takes from the fragment arguments, and relies on
 * MovieListFragment for the paging.
 */
package com.bradetra.player.topic;

import android.os.Bundle;

import com.bradetra.player.base.MovieListFragment;
import com.bradetra.player.data.DataProxy;
import com.bradetra.player.data.Movie;
import com.bradetra.player.data.Topic;

import java.util.List;

public class TopicMovieListFragment extends MovieListFragment {
	private Topic topic;

	@Override
	protected List<Movie> fetchPage(int start, int size) {
		return DataProxy.getTopicMovies(topic, start, size);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The topic must be set before reload, because fetchPage passes it to DataProxy. It is
		// read only while still null.
		if (topic == null) {
			topic = (Topic) getArguments().get("topic");
		}
		reload();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Depends on onActivityCreated having set topic, so the arguments must contain the "topic"
		// entry.
		setTitle(topic.title);
	}
}
