/*
 * Row view for a topic, showing an icon loaded through the image fetcher and the topic's title and
 * subtitle text.
 */
package com.bradetra.player.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetra.image.ImageFetcher;
import com.bradetra.player.R;
import com.bradetra.player.data.Topic;
import com.bradetra.player.list.BaseItemView;

@SuppressLint("ViewConstructor")
public class TopicItemView extends BaseItemView<Topic> {
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;

	/**
	 * The fetcher must be non-null whenever a topic has an icon URL, because setData calls it
	 * directly.
	 */
	public TopicItemView(Context context, ImageFetcher imageFetcher) {
		super(context, R.layout.topic_list_item, imageFetcher);
	}

	@Override
	protected void initViews() {
		super.initViews();
		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
	}

	@Override
	public void setData(Topic data) {
		// An icon load starts only for a non-empty URL; otherwise iconView is cleared.
		if (!TextUtils.isEmpty(data.iconUrl)) {
			getImageFetcher().loadImage(data.iconUrl, iconView);
		} else {
			// Both the tag and the drawable are reset, so a recycled row keeps neither the
			// previous topic's image nor any tag left on the icon view.
			iconView.setTag(null);
			iconView.setImageDrawable(null);
		}
		titleView.setText(data.title);
		subtitleView.setText(data.subtitle);
	}
}
