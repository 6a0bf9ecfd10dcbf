package com.bradetra.player;

import android.app.Application;

import com.bradetra.player.db.DatabaseHelper;

/**
 * Opens the database that every DAO uses.
 */
public class PlayerApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DatabaseHelper.init(this);
	}
}
