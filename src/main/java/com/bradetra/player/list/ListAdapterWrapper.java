/*
 * Forwards count, items, ids, views, view types and enabled state to a wrapped adapter, so a
 * subclass can override only the calls it needs to change. The constructor registers an observer
 * on the wrapped adapter that re-sends its changed and invalidated notices as this adapter's own.
 * As a result, views bound to the wrapper refresh when the wrapped data changes.
 */
package com.bradetra.player.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class ListAdapterWrapper extends BaseAdapter {
	private final ListAdapter wrapped;

	public ListAdapterWrapper(ListAdapter adapter) {
		wrapped = adapter;
		// Without this observer, changes in the wrapped adapter would not reach views that observe
		// the wrapper.
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	/**
	 * Lets subclasses reach the inner adapter for calls this class does not forward.
	 */
	protected ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrapped.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}
}
