package com.bradetra.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bradetra.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads images in the background and sets them on image views. A view remembers the URL it
 * waits for in its tag, so a recycled row never shows an image meant for an earlier one.
 */
public class ImageFetcher {
	private static final Logger LOG = Logger.getLogger(ImageFetcher.class);
	private Activity activity;

	/**
	 * Downloads need no context; the views load into their own.
	 */
	public ImageFetcher(Context context) {
	}

	/**
	 * Results that arrive after this activity is finished are dropped.
	 */
	public void attach(Activity activity) {
		this.activity = activity;
	}

	public void loadImage(String url, ImageView view) {
		loadImage(url, view, 0);
	}

	/**
	 * The default image, if any, shows while loading and stays when the download fails.
	 */
	public void loadImage(final String url, final ImageView view, final int defaultResId) {
		view.setTag(url);
		if (defaultResId != 0) {
			view.setImageResource(defaultResId);
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... unused) {
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					LOG.warn("image load failed. url={} err={}", url, e.toString());
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				boolean gone = activity != null && activity.isFinishing();
				if (bitmap != null && !gone && url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
