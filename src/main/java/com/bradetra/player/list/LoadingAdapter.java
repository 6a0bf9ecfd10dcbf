package com.bradetra.player.list;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Shows one extra pending row while more items may come. When that row is shown, one
 * {@link #fetchMore()} runs in the background; on success {@link #appendMore()} runs on the UI
 * thread, and loading goes on only if fetchMore said so. A NetworkErrorException ends loading.
 */
public abstract class LoadingAdapter extends ListAdapterWrapper {
	private final int pendingLayoutId;
	private boolean keepLoading;
	private boolean fetching;

	public LoadingAdapter(ListAdapter wrapped, int pendingLayoutId, boolean keepLoading) {
		super(wrapped);
		this.pendingLayoutId = pendingLayoutId;
		this.keepLoading = keepLoading;
	}

	/**
	 * Runs in the background; returns whether more items may follow.
	 */
	protected abstract boolean fetchMore() throws NetworkErrorException;

	/**
	 * Runs on the UI thread after a successful fetchMore.
	 */
	protected abstract void appendMore();

	private boolean isPending(int position) {
		return keepLoading && position == super.getCount();
	}

	@Override
	public int getCount() {
		return super.getCount() + (keepLoading ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return isPending(position) ? null : super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isPending(position) ? -1 : super.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isPending(position) ? super.getViewTypeCount() : super.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isPending(position) && super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isPending(position)) {
			return super.getView(position, convertView, parent);
		}
		if (!fetching) {
			fetching = true;
			new FetchTask().execute();
		}
		return convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(pendingLayoutId, parent, false);
	}

	private class FetchTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... unused) {
			try {
				return fetchMore();
			} catch (NetworkErrorException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean more) {
			fetching = false;
			keepLoading = more != null && more;
			if (more != null) {
				appendMore();
			}
			notifyDataSetChanged();
		}
	}
}
