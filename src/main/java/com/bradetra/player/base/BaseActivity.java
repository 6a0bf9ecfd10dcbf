/*
 * Hosts a single content fragment in the content_frame layout. startFragment swaps that fragment
 * after clearing the back stack, so the new fragment becomes the root. Each lifecycle callback is
 * logged with the concrete subclass name, and pause and resume are reported to the analytics
 * agent. New intents are passed to the current content fragment when it is a BaseFragment or
 * BaseListFragment. The Home button pops the back stack or finishes the activity.
 */
package com.bradetra.player.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bradetra.util.Logger;
import com.bradetra.player.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Base activity class for the application. Hosts a single content fragment, logs
 * life cycle events and reports pause and resume to the analytics library.
 */
public class BaseActivity extends SherlockFragmentActivity
{
	private static final Logger log = Logger.getLogger(BaseActivity.class);

	protected void startFragment(Class<? extends Fragment> cls) {
		// Uses the launching intent's extras as the fragment arguments, or null when there is no
		// intent, which the overload below turns into an empty Bundle.
		startFragment(cls, 
				getIntent() != null
				? getIntent().getExtras()
				: null);
	}

	protected void startFragment(Class<? extends Fragment> fragmentClass, Bundle args)
	{
		log.debug("set content fragment. class={}", fragmentClass.getName());
		// Substituting an empty Bundle means the fragment's arguments are never null.
		if (args == null)
		{
			args = new Bundle();
		}
		Fragment fragment = Fragment.instantiate(this,
				fragmentClass.getName(), args);
		// Popping inclusively with a null name removes every back stack entry, so fragments added
		// by openFragment are discarded and the new fragment becomes the root; Home then finishes
		// the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); 
		}
		FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
		tr.replace(R.id.content_frame, fragment);
		tr.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		log.debug("onCreate. [{}]", getClass().getSimpleName());
		// Must run before any startFragment call, because the transaction replaces
		// R.id.content_frame from this layout.
		setContentView(R.layout.content_frame);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		log.debug("onDestroy. [{}]", getClass().getSimpleName());
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		log.debug("onNewIntent. [{}]", getClass().getSimpleName());
		// Only the fragment currently in the content frame is told about the intent; fragments of
		// other types ignore it.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment instanceof BaseFragment)
			((BaseFragment)fragment).handleNewIntent(intent);
		else if (fragment instanceof BaseListFragment)
			((BaseListFragment)fragment).handleNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
		// Home with 2 back stack entries pops one and keeps the activity; with 0 entries the
		// activity finishes.
		case android.R.id.home:
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0)
				fm.popBackStack();
			else
				finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		log.debug("onPause. [{}]", getClass().getSimpleName());
		// Paired with the analytics resume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		log.debug("onRestart. [{}]", getClass().getSimpleName());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		log.debug("onResume. [{}]", getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		log.debug("onStart. [{}]", getClass().getSimpleName());
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		log.debug("onStop. [{}]", getClass().getSimpleName());
	}
}
