/*
 * Shows a MovieInfoView for the movie that MovieDetailFragment passes under the "movie" argument.
 * onCreateView builds the view, and onActivityCreated, which runs after it, fills it.
 */
package com.bradetra.player.movie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradetra.player.base.BaseFragment;
import com.bradetra.player.data.Movie;

public class MovieInfoFragment extends BaseFragment {
	private MovieInfoView infoView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Movie movie = (Movie)this.getArguments().get("movie");
		infoView.setMovie(movie);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		infoView = new MovieInfoView(getActivity());
		return infoView;
	}
}
