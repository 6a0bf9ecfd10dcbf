/*
 * Base for list fragments, with the same lifecycle logging and onCreate setup as BaseFragment. The
 * action bar shows its title, the options menu is enabled and an ImageFetcher is attached to the
 * host, and subclasses reach that fetcher through getHelper. openFragment replaces the content
 * frame and, unlike BaseActivity.startFragment, adds the change to the back stack. popFragment,
 * the back key or Home can then return to the previous list.
 */
package com.bradetra.player.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.bradetra.image.ImageFetcher;
import com.bradetra.util.Logger;
import com.bradetra.player.R;

/**
 * Super class for list fragments. Logs life cycle events, prepares the action bar,
 * creates an image fetcher bound to the hosting activity and opens further fragments
 * in the content frame.
 */
public abstract class BaseListFragment extends SherlockListFragment
{
	private static final Logger log = Logger.getLogger(BaseListFragment.class);

    /**
     * Null until onCreate runs; getHelper hands it to subclasses, for example to build adapters
     * that load images.
     */
    private ImageFetcher helper;

	protected void setTitle(int titleRes) {
		// Both setTitle overloads write straight to the host's action bar, so the host must have
		// one.
		actionBar().setTitle(titleRes);
	}
	
	/**
	 * Handles intent passed to this fragment instance.
	 */
	public void handleNewIntent(Intent intent) 
	{
		// The default only logs; BaseActivity calls this when its content frame holds this
		// fragment and the host receives a new intent.
		log.debug("onNewIntent. [{}]", getClass().getSimpleName());
	}
	
	protected void setTitle(CharSequence title) {
		actionBar().setTitle(title);
	}
	
	protected void openFragment(Class <?> fragmentClass, Bundle args)
	{
		log.debug("open fragment. class={}", fragmentClass.getName());
		// args may be null here; no empty Bundle is substituted as in BaseActivity.startFragment.
		Fragment fragment = Fragment.instantiate(getActivity(),
				fragmentClass.getName(), args);
		FragmentTransaction tr = getFragmentManager().beginTransaction();
		// The back stack entry lets popFragment, the Home handling in BaseActivity or the back key
		// bring back the replaced fragment.
		tr.replace(R.id.content_frame, fragment)
			.addToBackStack(null)
			.commit();
	}
	
	protected void popFragment() {
		// Pops only the latest entry; with an empty back stack nothing changes.
		getFragmentManager().popBackStack();
	}
	
	protected ActionBar actionBar() 
	{
		return getSherlockActivity().getSupportActionBar();
	}
	
	protected ImageFetcher getHelper() {
        return helper;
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
        // Called without a null check, so the host is expected to have an action bar, as setTitle
        // also expects.
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
		// Lets subclasses add their own menu items and handle clicks on them, as the refresh item
		// and the movie list menu do.
		setHasOptionsMenu(true);
        // Bound to the host here and kept for the fragment's lifetime, so page adapters built
        // later can share it through getHelper.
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
