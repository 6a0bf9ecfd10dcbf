package com.bradetra.player.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.actionbarsherlock.view.MenuItem;
import com.bradetra.util.Logger;
import com.bradetra.player.R;

/**
 * A list fragment which has a data source for the list items.<br>
 * Loading of underlying data will be performed in background thread, and a load animation
 * will be shown on data loading. A {@link #loadData() data loading} failure will cause an error
 * view displayed on screen along with a reload button.<br>
 * Subclasses shall implement the {@link #createAdapter(Object)} and {@link #loadData()} methods,
 * for creating the {@link ListAdapter} instance for the list and the loading of the underlying
 * data, respectively; only the loading is executed in background.<br>
 * If data loading succeeded, a new list adapter will be created then assigned to the list view,
 * followed by a {@link #onDataLoaded(Object)} callback. Otherwise a {@link #onLoadFailed()} callback
 * is issued on data loading failure.<br>
 * A load that was still running when the fragment was paused is started again on
 * {@link #onResume()}.
 * @param <T> type of underlying data source
 */
public abstract class LoadableListFragment<T> extends BaseListFragment
{
	private static final Logger log = Logger.getLogger(LoadableListFragment.class);
	private View errorView;
	private ViewGroup container;
	private LoadTask loadTask;
	/**
	 * Set in onPause to whether a load was in flight there, so onResume restarts only an
	 * interrupted load.
	 */
	private boolean reloadOnResume;
	/**
	 * Null means nothing is loaded yet or the last load failed; load(false) starts a new load only
	 * while this is null.
	 */
	private T data;

	private final View.OnClickListener reloadListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			log.debug("reload.");
			reload();
		}
	};

	private class LoadTask extends AsyncTask<Void, Void, T>
	{
		@Override
		protected T doInBackground(Void... arg0)
		{
			return loadData();
		}

		@Override
		protected void onPostExecute(T result)
		{
			data = result;
			loadTask = null;				// free loadTask reference
			// A cancelled task leaves the views untouched; its result is only stored.
			if (!isCancelled())
			{
				// A null result is the failure signal from loadData(). The error view with its
				// reload button is shown and the progress indicator is hidden.
				if (data != null)
				{
					log.debug("data loaded.");
					applyData();
				}
				else
				{
					log.debug("data load failed.");
					errorView.setVisibility(View.VISIBLE);
					setListShown(true);
					onLoadFailed();
				}
			}
		}
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before doInBackground, so the error view from an earlier
			// failure is hidden before the progress indicator shows.
			errorView.setVisibility(View.GONE);
			setListShown(false);
		}
	}

	private void applyData()
	{
		// The adapter guard keeps repeated calls from onResume from rebuilding the adapter or
		// firing onDataLoaded twice for the same data.
		if (getListAdapter() == null && data != null)
		{
			setListAdapter(createAdapter(data));
			onDataLoaded(data);
		}
	}

	/**
	 * Called when {@link #loadData()} returned no data. Subclasses may override this
	 * to handle the failure.
	 */
	protected void onLoadFailed()
	{
	}

	protected void onDataLoaded(T data)
	{
	}

	protected void load(boolean force)
	{
		// Without force, nothing happens while data exists or a task is running. With force, any
		// running task is dropped and loading starts over.
		if (force || (data == null && loadTask == null))
		{
			log.info("load data. force={}", force);
			// Clearing data and the adapter first lets the applyData guard accept the new result.
			data = null;
			setListAdapter(null);
			// Only one task may be tracked at a time, so the previous one is cancelled before its
			// field is replaced.
			cancelLoad();
			// start load task
			loadTask = new LoadTask();
			loadTask.execute();
		}
	}

	/**
	 * Creates a ListAdapter instance for the list view from the loaded data. Called on the
	 * UI thread after a successful {@link #loadData()}.
	 */
	protected abstract ListAdapter createAdapter(T data);

	protected void reload()
	{
		load(false);
	}

	protected void cancelLoad()
	{
		if (loadTask != null)
		{
			log.info("cancel load data.");
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Drops the shown results, the loaded data and any running load, so the list shows its empty
	 * text.
	 */
	protected void clearResults()
	{
		cancelLoad();
		data = null;
		setListAdapter(null);
		errorView.setVisibility(View.GONE);
		setListShown(true);
	}

	protected boolean isLoading()
	{
		return loadTask != null;
	}

	/**
	 * Fetches data requested by this fragment in background. Subclasses shall implement
	 * this method to provide the data source for {@link #createAdapter(Object)}. Return
	 * <i>null</i> on any data access errors.
	 */
	protected abstract T loadData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		// The list's own view hierarchy; the error view is added to it and removed again in
		// onDestroyView.
		this.container = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
		// The error view is built once per fragment instance and reused when the view is
		// recreated. onDestroyView detaches it, because addView rejects a child that already has a
		// parent.
		if (errorView == null)
		{
			// Not attached here; it is added to this.container below.
			errorView = inflater.inflate(R.layout.network_error, container, false);		// create error view
			errorView.findViewById(R.id.reload).setOnClickListener(reloadListener);
			errorView.setVisibility(View.GONE);
		}
		this.container.addView(errorView);
		return this.container;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cancelLoad();
	}

	@Override
	public void onDestroyView()
	{
		container.removeView(errorView);
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_refresh:
			load(true);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// reload on resume only when loading
		reloadOnResume = isLoading();
		cancelLoad();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Data that arrived while no adapter was set is applied now.
		applyData();							// apply loaded data if no adapter is set yet
		if (reloadOnResume)
		{
			reload();
		}
	}
}
