package com.bradetra.player;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	@Test
	public void startShowsTabsAndHotKeywords() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("分类", bar.getTabAt(1).getText());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("纪录片", list.getAdapter().getItem(3));
	}
}
