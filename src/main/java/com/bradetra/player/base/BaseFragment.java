/*
 * Base for non-list fragments. Every lifecycle callback is logged with the concrete subclass name.
 * In onCreate the host's action bar is set to show its title rather than a custom view, the
 * options menu is enabled and an ImageFetcher is created and attached to the host activity.
 * Navigation helpers start another BaseActivity with optional extras or go back, and
 * handleNewIntent is the hook BaseActivity calls when the host receives a new intent.
 */
package com.bradetra.player.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.bradetra.image.ImageFetcher;
import com.bradetra.util.Logger;

/**
 * Super class for fragments. Logs life cycle events, prepares the action bar and
 * creates an image fetcher bound to the hosting activity.
 */
public abstract class BaseFragment extends SherlockFragment
{
	private static final Logger log = Logger.getLogger(BaseFragment.class);
    /**
     * Created in onCreate and attached to the host activity; being private with no getter,
     * subclasses cannot reach it.
     */
    private ImageFetcher helper;

    /**
	 * Handles intent passed to this fragment instance.
	 */
	public void handleNewIntent(Intent intent) 
	{
		// The default only logs; subclasses override it to react to intents that BaseActivity
		// passes on from onNewIntent.
		log.debug("onNewIntent. [{}]", getClass().getSimpleName());
	}

	protected void openActivity(Class <? extends BaseActivity> activityClass, Bundle args)
	{
		log.debug("open activity. class={}", activityClass.getName());
		Intent intent = new Intent(getActivity(), activityClass);
		// Without args the started activity gets no extras, and its startFragment(cls) then gives
		// the fragment an empty Bundle.
		if (args != null)
		{
			intent.putExtras(args);
		}
		startActivity(intent);
	}
	
	protected void goBack() 
	{
		FragmentManager fm = getFragmentManager();
		// Same rule as the Home handling in BaseActivity: pop one entry if there is any, otherwise
		// finish the host.
		if (fm.getBackStackEntryCount() > 0)
			fm.popBackStack();
		else
			getActivity().finish();
	}

	protected Intent getActivityIntent() {
		// Needs the fragment to be attached, since getActivity() supplies the host.
		return getActivity().getIntent();
	}

	protected ActionBar actionBar() 
	{
		return getSherlockActivity().getSupportActionBar();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		log.debug("onActivityCreated. [{}]", getClass().getSimpleName());
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		log.debug("onAttach. [{}]", getClass().getSimpleName());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		log.debug("onCreate. [{}]", getClass().getSimpleName());
        ActionBar actionBar = actionBar();
        // When the host has no action bar, the title setup is skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
		// Without this the fragment does not receive onCreateOptionsMenu or onOptionsItemSelected
		// calls.
		setHasOptionsMenu(true);
        // onCreate runs after onAttach, so the host activity is available for the fetcher here.
        helper = new ImageFetcher(getActivity());
        helper.attach(getSherlockActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) 
	{
		log.debug("onCreateView. [{}]", getClass().getSimpleName());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		log.debug("onDestroy. [{}]", getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() 
	{	
		super.onDestroyView();
		log.debug("onDestroyView. [{}]", getClass().getSimpleName());
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
		log.debug("onDetach. [{}]", getClass().getSimpleName());
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		log.debug("onPause. [{}]", getClass().getSimpleName());
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		log.debug("onResume. [{}]", getClass().getSimpleName());
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		log.debug("onStart. [{}]", getClass().getSimpleName());
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		log.debug("onStop. [{}]", getClass().getSimpleName());		
	}
}
