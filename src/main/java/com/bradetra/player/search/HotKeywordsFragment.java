/*
 * Lists hot search keywords loaded through the LoadableListFragment loading path. Tapping a
 * keyword fills the action-bar search view and submits it. The search bar controller exists only
 * after the options menu is created, so taps made before that are logged and go nowhere. A search
 * intent opens SearchFragment with the intent's extras, and menu items open history, favorites or
 * settings.
 */
package com.bradetra.player.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradetra.util.Logger;
import com.bradetra.player.Preferences;
import com.bradetra.player.R;
import com.bradetra.player.base.LoadableListFragment;
import com.bradetra.player.data.DataProxy;
import com.bradetra.player.favorite.FavoriteFragment;
import com.bradetra.player.history.PlayRecordListFragment;

import java.util.List;

public class HotKeywordsFragment extends LoadableListFragment {

	private static final Logger LOG = Logger.getLogger(HotKeywordsFragment.class);
	/**
	 * Null until onCreateOptionsMenu builds it from the inflated menu.
	 */
	private SearchBarController searchController;

	private void openSearch(String query) {
		LOG.debug("open search. keyword={}", query);
		if (searchController != null)
			searchController.setQuery(query, true);
	}

	/**
	 * Shows each keyword string with the hot_keywords_list_item layout; subclasses can override
	 * this to change the rows.
	 */
	protected ListAdapter buildKeywordAdapter(List<String> keywords) {
		return new ArrayAdapter<String>(getActivity(), R.layout.hot_keywords_list_item, keywords);
	}

	@Override
	public void handleNewIntent(Intent intent) {
		super.handleNewIntent(intent);
		final String action = intent.getAction();
		if (action != null) {
			// Only ACTION_SEARCH is handled here; a null or other action does nothing beyond the
			// superclass.
			if (action.equals(Intent.ACTION_SEARCH))
				openFragment(SearchFragment.class, intent.getExtras());
		}
	}

	@Override
	protected ListAdapter createAdapter(Object data) {
		// The cast holds because loadData returns the List<String> from fetchData.
		return buildKeywordAdapter((List<String>) data);
	}

	@Override
	protected Object loadData() {
		// Loading goes through fetchData, so a subclass can replace the keyword source.
		return fetchData();
	}

	protected List<String> fetchData() {
		return DataProxy.getHotKeywords();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first load once the hosting activity exists.
		reload();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.options_menu_search_index, menu);
		searchController = new SearchBarController(getActivity(), menu);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row's toString text becomes the query and is submitted at once.
		openSearch(l.getItemAtPosition(position).toString());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_history:
			openFragment(PlayRecordListFragment.class, null);
			break;
		case R.id.menu_favorite:
			openFragment(FavoriteFragment.class, null);
			break;
		case R.id.menu_settings:
			startActivity(new Intent(getActivity(), Preferences.class));
			break;
		default:
			// Items not handled here go to the superclass and return its result; handled items
			// return true below.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("视频播放器");
	}
}
