/*
 * Runs keyword searches and pages movie results through MovieListFragment, using the query field
 * as the term for every fetchPage call. A search arrives either as fragment arguments on first
 * creation or as a later search intent. The term is trimmed; a missing or blank term clears the
 * results. A valid term is copied into the search view, loaded, and saved as a recent suggestion.
 * When the activity is created again while a query is already held, the fragment reloads instead
 * of reading the arguments again.
 */
package com.bradetra.player.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.bradetra.util.Logger;
import com.bradetra.player.R;
import com.bradetra.player.base.MovieListFragment;
import com.bradetra.player.data.DataProxy;
import com.bradetra.player.data.Movie;

import java.util.List;

public class SearchFragment extends MovieListFragment {

	private static final Logger LOG = Logger.getLogger(SearchFragment.class);
	private String query;
	private SearchBarController searchController;

	private void performSearch(Bundle args) {
		final String q = args.getString(SearchManager.QUERY);
		LOG.debug("do search. query={}", q);
		// For example, "  movie  " becomes "movie", while "   " trims to empty and becomes null,
		// which clears the results.
		String cleanQuery = null;
		if (q != null) {
			cleanQuery = q.trim();
			if (TextUtils.isEmpty(cleanQuery))
				cleanQuery = null;
		}
		if (cleanQuery != null) {
			query = cleanQuery;
			if (searchController != null)
				searchController.setQuery(query, false);
			// query is set before loading so that fetchPage pages with the new term.
			load(true);
			// The authority and mode match those in SuggestionProvider, so the saved query goes to
			// the same suggestion store.
			new SearchRecentSuggestions(getActivity(), "com.bradetra.player.SuggestionProvider",
					SuggestionProvider.DATABASE_MODE_QUERIES).saveRecentQuery(query, null);
		} else
			clearResults();
	}

	@Override
	protected List<Movie> fetchPage(int offset, int count) {
		return DataProxy.getSearchResult(query, offset, count);
	}

	@Override
	public void handleNewIntent(Intent intent) {
		super.handleNewIntent(intent);
		performSearch(intent.getExtras());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("暂未搜索到结果，请更换关键字重试！");
		// A non-null query means a search already ran in this instance, so the list is reloaded
		// with that term.
		if (query == null)
			performSearch(getArguments());
		else
			reload();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.options_menu_search, menu);
		LOG.info("onCreateOptionsMenu. query={}", query);
		searchController = new SearchBarController(getActivity(), menu);
		// Not iconified, so the search field is shown expanded on this screen.
		searchController.setIconified(false);
		if (query != null) {
			// Restores the current term in the new search view without submitting it again.
			searchController.setQuery(query, false);
			LOG.info("app={}", searchController.getSearchView().getQuery());
		}
	}

	@Override
	public void onDestroyOptionsMenu() {
		LOG.info("app={}", searchController.getSearchView().getQuery());
		// Focus is dropped before the controller is released; a new controller is built the next
		// time the menu is created.
		searchController.getSearchView().clearFocus();
		searchController = null;
		super.onDestroyOptionsMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("搜索");
	}
}
