/*
 * Adapts a list of topics to rows. It creates a TopicItemView with the adapter's image fetcher
 * only when no recycled row is passed in, and then fills the row from the topic at that position.
 */
package com.bradetra.player.topic;

import android.view.View;
import android.view.ViewGroup;

import com.bradetra.image.ImageFetcher;
import com.bradetra.player.data.Topic;
import com.bradetra.player.list.ListDataAdapter;

import java.util.List;

public class TopicAdapter extends ListDataAdapter<Topic> {
	public TopicAdapter(List<Topic> items, ImageFetcher imageFetcher) {
		super(items, imageFetcher);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TopicItemView(parent.getContext(), getImageFetcher());
		}
		((TopicItemView) convertView).setData(getItem(position));
		return convertView;
	}
}
