/*
 * Checks searching from MainActivity. Tapping a hot keyword fills the search bar and starts a
 * single ACTION_SEARCH intent; delivering that intent back lists matches. A search intent shows a
 * SearchFragment, trims its query, and saves it as one recent suggestion in SuggestionProvider. A
 * blank query removes the adapter and shows the empty text.
 */
package com.bradetra.player.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.bradetra.player.AppTestCase;
import com.bradetra.player.MainActivity;
import com.bradetra.player.R;
import com.bradetra.player.data.Movie;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

public class SearchTest extends AppTestCase {

	/**
	 * The system builds the searchable configuration from res/xml/searchable.xml, which
	 * Robolectric's SearchManager does not; this hands it to the search bar in its place.
	 */
	private static void giveSearchableInfo(MainActivity activity, SearchView bar) throws Exception {
		// getActivityMetaData is a hidden static method of SearchableInfo, reached by reflection.
		// It parses the searchable XML for the given component.
		Method build = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class,
				XmlPullParser.class, ComponentName.class);
		build.setAccessible(true);
		// The target is null because the method is static.
		bar.setSearchableInfo((SearchableInfo) build.invoke(null, activity,
				activity.getResources().getXml(R.xml.searchable), activity.getComponentName()));
	}

	@Test
	public void tappingHotKeywordSearchesItOnce() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ListView list = listOf(activity, 5);
		// The search bar is the ActionBarSherlock SearchView found in the window's decor view.
		SearchView bar = find(activity.getWindow().getDecorView(), SearchView.class);
		giveSearchableInfo(activity, bar);
		// Row 0 of the home list is the hot keyword for this query.
		shadowOf(list).performItemClick(0);
		waitUntil(() -> true);
		assertEquals("星际", bar.getQuery().toString());
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, search.getAction());
		assertEquals("星际", search.getStringExtra(SearchManager.QUERY));
		// A second call returning null shows the query was submitted only once.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A started intent is not delivered by itself; newIntent hands it back to the same
		// activity.
		controller.newIntent(search);
		assertEquals("星际穿越", ((Movie) listOf(activity, 2).getAdapter().getItem(0)).title);
	}

	private static Intent search(String query) {
		return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
	}

	@Test
	public void searchIntentListsMatchesAndSavesQuery() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		listOf(activity, 5);
		// Spaces around the keyword are trimmed, so the results match those for the bare keyword.
		controller.newIntent(search(" 星际 "));
		waitUntil(() -> content(activity) instanceof SearchFragment);
		ListView list = listOf(activity, 2);
		assertEquals("星际穿越", ((Movie) list.getAdapter().getItem(0)).title);
		Uri suggestions = Uri.parse("content://com.bradetra.player.SuggestionProvider/suggestions");
		// The suggestion is written asynchronously, so the count is polled, and each poll closes
		// its cursor. A count of 1 means the query was saved once.
		waitUntil(() -> {
			try (Cursor c = activity.getContentResolver().query(suggestions, null, null, null, null)) {
				return c != null && c.getCount() == 1;
			}
		});

		controller.newIntent(search("功夫"));
		list = listOf(activity, 2);
		assertEquals("功夫少年", ((Movie) list.getAdapter().getItem(0)).title);

		// A query of spaces trims to empty, so the adapter is removed and the empty view shows the
		// no-results text.
		controller.newIntent(search("   "));
		waitUntil(() -> true);
		assertNull(list.getAdapter());
		View empty = list.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂未搜索到结果，请更换关键字重试！", ((TextView) empty).getText().toString());
	}
}
