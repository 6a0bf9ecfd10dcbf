package com.bradetra.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradetra.apistub.ApiServer;
import com.bradetra.player.db.DatabaseHelper;
import com.bradetra.player.share.ShareTokenStore;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startApi() throws Exception {
		ApiServer.start();
	}

	/**
	 * The application opens the database anew for every test, and the share store's cached
	 * preferences belong to the last test's application.
	 */
	@After
	public void closeApp() throws Exception {
		DatabaseHelper.fini();
		Field cached = ShareTokenStore.class.getDeclaredField("cachedPreferences");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	/** Runs the main looper until the condition holds, background work included. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
