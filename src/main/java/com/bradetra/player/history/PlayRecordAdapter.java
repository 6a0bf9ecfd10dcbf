/*
 * Binds a list of play records to list rows, with one PlayRecordItemView per visible row.
 */
package com.bradetra.player.history;

import android.view.View;
import android.view.ViewGroup;

import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.list.ListDataAdapter;

import java.util.List;

public class PlayRecordAdapter extends ListDataAdapter<PlayRecord>{

	public PlayRecordAdapter(List<PlayRecord> items) {
		super(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new row is built. Otherwise
		// the old row is refilled in place.
		if (convertView == null) {
			convertView = new PlayRecordItemView(parent.getContext());
		}
		((PlayRecordItemView) convertView).setData(getItem(position));
		return convertView;
	}

}
