/*
 * Adapts a channel list to ChannelItemView rows, building a new row only when the list has none to
 * recycle.
 */
package com.bradetra.player.channel;

import android.view.View;
import android.view.ViewGroup;

import com.bradetra.image.ImageFetcher;
import com.bradetra.player.data.Channel;
import com.bradetra.player.list.ListDataAdapter;

import java.util.List;

public class ChannelListAdapter extends ListDataAdapter<Channel> {
    public ChannelListAdapter(List<Channel> data, ImageFetcher helper) {
		super(data, helper);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled view is cast to ChannelItemView, so this adapter relies on getting back only
		// rows it created itself.
		if (convertView==null) {
			convertView = new ChannelItemView(parent.getContext(), this.getImageFetcher());
		}
		
		Channel channel = this.getItem(position);
		((ChannelItemView)convertView).setData(channel);
		return convertView;
	}
}
