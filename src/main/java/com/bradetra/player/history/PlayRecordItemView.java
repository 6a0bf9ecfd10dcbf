/*
 * Row view for one play record. It inflates the play record layout, keeps its title and subtitle
 * views, and fills them from the record's name and description.
 */
package com.bradetra.player.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.bradetra.player.R;
import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.list.BaseItemView;

@SuppressLint("ViewConstructor")
public class PlayRecordItemView extends BaseItemView<PlayRecord> {
	/**
	 * These fields are assigned in initViews, which runs from the BaseItemView constructor.
	 * Because they have no initializers, the values set there survive the rest of construction.
	 */
	private TextView titleView;
	private TextView subtitleView;

	public PlayRecordItemView(Context context) {
		super(context, R.layout.play_record_list_item);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
	}

	@Override
	public void setData(PlayRecord data) {
		titleView.setText(data.name);
		subtitleView.setText(data.getDescription());
	}
}
