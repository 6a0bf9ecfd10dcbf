/*
 * Drives WebPlayerActivity through a Robolectric WebView. openPage starts the activity with the
 * movie and episode extras, checks that the page URL was loaded, finishes the page by hand, and
 * waits until the last load is a javascript: URL. call invokes methods on the object registered as
 * externalInterface, as the page's script would. script reads the last loaded URL. The test checks
 * three things: a time update is stored as a play record, a second open embeds a resume point in
 * the script, and the end callback finishes the activity.
 */
package com.bradetra.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.db.PlayRecordDao;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebPlayerTest extends AppTestCase {
	/**
	 * PAGE serves as the vodUrl extra, as the first URL the WebView must load, and as the vodUrl
	 * the saved record must hold.
	 */
	private static final String PAGE = "http://api2.media-portal.example:8888/files/play.html?ep=1";

	/** Opens the web player and lets the page finish, which injects the hook script. */
	private static WebPlayerActivity openPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPlayerActivity.class)
				.putExtra("id", 2L).putExtra("name", "星际迷航 正片").putExtra("site", "iqiyi.com")
				.putExtra("index", 1).putExtra("vodMethod", 1).putExtra("vodUrl", PAGE);
		WebPlayerActivity activity = Robolectric.buildActivity(WebPlayerActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		// Robolectric does not run page loads, so the activity's own client is told the page
		// finished; the script injection follows from that call.
		shadow.getWebViewClient().onPageFinished(web, PAGE);
		// After injection the last loaded URL is the script rather than PAGE. Waiting for the
		// javascript: prefix keeps script() from reading the page URL.
		waitUntil(() -> shadow.getLastLoadedUrl().startsWith("javascript:"));
		return activity;
	}

	private static void call(WebPlayerActivity activity, String name, Object... args) throws Exception {
		Object bridge = shadowOf((WebView) activity.findViewById(R.id.web)).getJavascriptInterface("externalInterface");
		// Methods are matched by name only, so every public method with that name is invoked with
		// the same arguments.
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				// Public methods of a class that is not itself public cannot be invoked
				// reflectively from this package without this.
				method.setAccessible(true);
				method.invoke(bridge, args);
			}
		}
		// A wait whose condition is always true gives work posted by the bridge a chance to run
		// before the caller asserts.
		waitUntil(() -> true);
	}

	private static String script(WebPlayerActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl();
	}

	@Test
	public void hookSavesProgressResumesAndEndsPlayback() throws Exception {
		WebPlayerActivity activity = openPage();
		// On the first open no record exists, so the script's seek target is -1.
		assertTrue(script(activity).contains("var seekTo = -1;"));
		call(activity, "onScriptInjected");
		// Reports 30000 ms played of 120000, which should leave a record at position 30000 holding
		// the page URL.
		call(activity, "onVideoTimeUpdate", 30000, 120000);
		PlayRecord record = new PlayRecordDao(activity).findByMovieId(2);
		assertEquals(30000, record.position);
		assertEquals(PAGE, record.vodUrl);

		WebPlayerActivity again = openPage();
		// On the second open the script seeks to 25000, which is 5000 ms before the stored 30000.
		assertTrue(script(again).contains("var seekTo = 25000;"));
		call(again, "onVideoEnded");
		assertTrue(again.isFinishing());
	}
}
