/*
 * Launches the main activity, waits for the home list to fill, then prints the action bar title,
 * each tab and each row, and draws the decor view into a PNG file. Native graphics mode makes the
 * draw produce real pixels, and the qualifiers fix the screen size.
 */
package com.bradetra.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity against the API stand-in, prints what the home screen
 * shows and saves it as target/home-screen.png. Run by the README's start command only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Rows come from a background fetch, so the looper must run until the adapter exists and
		// holds at least one row.
		waitUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
		ActionBar bar = activity.getSupportActionBar();
		System.out.println("title: " + bar.getTitle());
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("tab: " + bar.getTabAt(i).getText());
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("row: " + list.getAdapter().getItem(i));
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the laid-out decor view's size, which the qualifiers set.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home-screen.png");
	}
}
