package com.bradetra.player.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.widget.SearchView;
import com.bradetra.player.R;

/**
 * Wraps the SearchView in the menu's menu_search item and binds it to the activity's searchable
 * configuration.
 */
public class SearchBarController {

    private final SearchView searchView;

    public SearchBarController(Activity activity, Menu menu) {
        SearchManager manager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(activity.getComponentName()));
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setQuery(final CharSequence query, final boolean submit) {
        searchView.setQuery(query, submit);
        // The query is set now and again once the view's queued work runs, and focus is then
        // dropped. With submit true, the query is submitted the first time only.
        searchView.post(new Runnable() {
            @Override
            public void run() {
                searchView.setQuery(query, false);
                searchView.clearFocus();
            }
        });
    }

    public void setIconified(boolean iconified) {
        searchView.setIconifiedByDefault(iconified);
    }
}
