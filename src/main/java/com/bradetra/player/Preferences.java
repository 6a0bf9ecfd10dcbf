/*
 * Settings screen whose rows all come from the preferences XML resource, loaded by the framework's
 * deprecated loader with no fragment.
 */
package com.bradetra.player;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the QQ and Weibo account rows.
 */
public class Preferences extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
