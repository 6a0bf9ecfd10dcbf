/*
 * Renders one channel row, with an icon loaded through the shared ImageFetcher and a title and
 * subtitle line. setData fills it each time ChannelListAdapter binds or rebinds the row.
 */
package com.bradetra.player.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetra.image.ImageFetcher;
import com.bradetra.player.R;
import com.bradetra.player.data.Channel;
import com.bradetra.player.list.BaseItemView;

@SuppressLint("ViewConstructor")
public class ChannelItemView extends BaseItemView<Channel> {
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	
	/**
	 * The layout resource and fetcher are handed to BaseItemView, and setData reads the fetcher
	 * back through getImageFetcher.
	 */
	public ChannelItemView(Context context, ImageFetcher helper) {
		super(context, R.layout.channel_list_item, helper);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		// The views are cached here so that setData, which runs on every rebind, does not search
		// the view tree.
		iconView = (ImageView)this.findViewById(R.id.icon);
		titleView = (TextView)this.findViewById(R.id.title);
		subtitleView = (TextView)this.findViewById(R.id.subtitle);
	}

	@Override
	public void setData(Channel item) {
		// A null or empty icon URL skips image loading and clears the icon a recycled row held.
		if (!TextUtils.isEmpty(item.iconUrl))
			this.getImageFetcher().loadImage(item.iconUrl, iconView);
		else {
			iconView.setTag(null);
			iconView.setImageDrawable(null);
		}
		
		titleView.setText(item.title);
		subtitleView.setText(item.subtitle);
	}
}
