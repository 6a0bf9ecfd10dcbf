package com.bradetra.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ActionMenuItemView;
import com.bradetra.apistub.ApiServer;
import com.bradetra.player.db.DatabaseHelper;
import com.bradetra.player.movie.MovieDetailFragment;
import com.bradetra.player.share.ShareTokenStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

	public static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** MainActivity with the home list loaded and then the tab at index selected. */
	public static MainActivity openTab(int index, Class<? extends Fragment> cls) {
		MainActivity activity = startMain();
		listOf(activity, 5);
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(index));
		waitUntil(() -> cls.isInstance(content(activity)));
		return activity;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T content(FragmentActivity activity) {
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens a fragment in the content frame, as the lists do. */
	public static void open(FragmentActivity activity, Class<? extends Fragment> cls, Bundle args) {
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, Fragment.instantiate(activity, cls.getName(), args))
				.addToBackStack(null).commit();
		waitUntil(() -> cls.isInstance(content(activity)));
	}

	/** MainActivity showing the detail of movie id. */
	public static MainActivity openDetail(long id) {
		MainActivity activity = startMain();
		listOf(activity, 5);
		Bundle args = new Bundle();
		args.putLong("id", id);
		open(activity, MovieDetailFragment.class, args);
		return activity;
	}

	/** The shown list once it holds count rows. */
	public static ListView listOf(FragmentActivity activity, int count) {
		waitUntil(() -> {
			ListView list = (ListView) activity.findViewById(android.R.id.list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
		});
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** The first view below root that matches, or null. */
	public static View find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T extends View> T find(View root, Class<T> type) {
		return type.cast(find(root, type::isInstance));
	}

	/** The shown TextView with this text in the activity's window, or null. */
	public static View findText(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(),
				v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
	}

	/** Clicks the menu item shown in the action bar, as a tap on it does. */
	public static void clickAction(Activity activity, int itemId) {
		Predicate<View> item = v -> v instanceof ActionMenuItemView
				&& ((ActionMenuItemView) v).getItemData().getItemId() == itemId;
		waitUntil(() -> find(activity.getWindow().getDecorView(), item) != null);
		find(activity.getWindow().getDecorView(), item).performClick();
		waitUntil(() -> true);
	}

	/** Runs the main looper, 10 ms a step, until the condition holds; background work goes on meanwhile. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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
