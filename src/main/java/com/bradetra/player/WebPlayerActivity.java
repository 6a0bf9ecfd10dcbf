package com.bradetra.player;

import android.os.Bundle;

import com.bradetra.player.base.BaseActivity;

/**
 * Plays one web page in WebPlayerFragment, which takes this activity's extras as its arguments.
 */
public class WebPlayerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startFragment(WebPlayerFragment.class);
		}
	}
}
