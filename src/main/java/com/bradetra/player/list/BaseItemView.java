/*
 * Base for list row views. The constructor stores an optional image fetcher, inflates the given
 * layout into this FrameLayout, and then calls initViews so subclasses can look up their child
 * views.
 */
package com.bradetra.player.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bradetra.image.ImageFetcher;

public abstract class BaseItemView<T> extends FrameLayout {
	private ImageFetcher imageFetcher;

	/**
	 * This form leaves the fetcher null, so getImageFetcher returns null for such rows.
	 */
	public BaseItemView(Context context, int layoutId) {
		this(context, layoutId, null);
	}
	
	public BaseItemView(Context context, int layoutId, ImageFetcher imageFetcher) {
		super(context);
		this.imageFetcher = imageFetcher;
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		// Called during super construction: subclass fields assigned in initViews must not have
		// initializers, or those would overwrite them once the subclass constructor continues.
		initViews();
	}

	protected void initViews() {
	}

	protected ImageFetcher getImageFetcher() {
		return imageFetcher;
	}
	
	public abstract void setData(T data);
}
