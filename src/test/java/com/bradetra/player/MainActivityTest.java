/*
 * Checks that launch builds three tabs with the expected second title and opens the hot keywords
 * list, whose fourth row holds the expected keyword once all five rows load.
 */
package com.bradetra.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.bradetra.player.search.HotKeywordsFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

	@Test
	public void startShowsTabsAndHotKeywords() {
		MainActivity activity = startMain();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("分类", bar.getTabAt(1).getText());
		assertTrue(content(activity) instanceof HotKeywordsFragment);
		ListView list = listOf(activity, 5);
		assertEquals("纪录片", list.getAdapter().getItem(3));
	}
}
