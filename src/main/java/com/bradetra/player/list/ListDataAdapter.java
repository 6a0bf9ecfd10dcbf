/*
 * Base adapter backed by the caller's list, which it stores rather than copies, so the caller and
 * the adapter share one list. clear, addAll and removeAll change that list and then call
 * notifyDataSetChanged so attached views redraw. Subclasses supply getView and may use the
 * optional image fetcher.
 */
package com.bradetra.player.list;

import android.widget.BaseAdapter;

import com.bradetra.image.ImageFetcher;

import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {
	private final List<T> items;
	private final ImageFetcher imageFetcher;

	public ListDataAdapter(List<T> items) {
		this(items, null);
	}
	
	public ListDataAdapter(List<T> items, ImageFetcher imageFetcher) {
		this.items = items;
		this.imageFetcher = imageFetcher;
	}
	
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	public void addAll(List<T> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	protected ImageFetcher getImageFetcher() {
		return imageFetcher;
	}

	/**
	 * Drops every element equal to one in the argument, compared by equals.
	 */
	public void removeAll(List<T> list) {
		items.removeAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0 unless a subclass overrides this method, as MovieAdapter does.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
}
