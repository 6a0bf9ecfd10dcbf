/*
 * Sets the action bar to tab navigation at creation and adds three tabs. Each tab's listener opens
 * its fragment class through startFragment whenever the tab is selected or tapped again.
 */
package com.bradetra.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.bradetra.player.base.BaseActivity;
import com.bradetra.player.channel.ChannelListFragment;
import com.bradetra.player.search.HotKeywordsFragment;
import com.bradetra.player.topic.TopicListFragment;

/**
 * The launcher: three action bar tabs, the hot keywords home screen, the channels and the topics.
 */
public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The action bar selects the first tab added, so its fragment opens without a tap; the
		// order of these calls is the tab index order.
		addTab(bar, "搜索", HotKeywordsFragment.class);
		addTab(bar, "分类", ChannelListFragment.class);
		addTab(bar, "专题", TopicListFragment.class);
	}

	/**
	 * cls is final so the anonymous listener can capture it; the transaction passed to each
	 * callback is left unused.
	 */
	private void addTab(ActionBar bar, String title, final Class<? extends Fragment> cls) {
		bar.addTab(bar.newTab().setText(title).setTabListener(new ActionBar.TabListener() {
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				startFragment(cls, null);
			}

			// Leaving a tab does nothing; only selecting a tab opens a fragment.
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
				// Reselecting opens the fragment again rather than keeping the one shown.
				startFragment(cls, null);
			}
		}));
	}
}
