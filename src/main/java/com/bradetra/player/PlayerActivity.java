package com.bradetra.player;

import android.os.Bundle;

import com.bradetra.player.base.BaseActivity;

/**
 * Plays one stream in PlayerFragment, which takes this activity's extras as its arguments.
 */
public class PlayerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startFragment(PlayerFragment.class);
		}
	}
}
