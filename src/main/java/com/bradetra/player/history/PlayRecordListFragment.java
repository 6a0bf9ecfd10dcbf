/*
 * Lists stored play records in update-time order and reloads them on each resume. A tap opens the
 * record in the player. A long press switches the list to multiple choice and starts an action
 * mode, whose delete item removes the checked records from both the adapter and the database. The
 * actionMode field is the shared flag: while it is non-null, taps do not open records and further
 * long presses are not consumed. The clear option empties the adapter and deletes every stored
 * record.
 */
package com.bradetra.player.history;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradetra.util.Logger;
import com.bradetra.player.PlayerLauncher;
import com.bradetra.player.R;
import com.bradetra.player.base.LoadableListFragment;
import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.db.PlayRecordDao;
import com.bradetra.player.list.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordListFragment extends LoadableListFragment implements
		AdapterView.OnItemLongClickListener {
	private static final Logger logger = Logger
			.getLogger(PlayRecordListFragment.class);
	/**
	 * Non-null only from the long press that starts action mode until onDestroyActionMode runs.
	 */
	private ActionMode actionMode;

	private void openRecord(PlayRecord record) {
		logger.info("open record. record={}", record);
		PlayerLauncher.launch(getActivity(), record);
	}

	/**
	 * The adapter is emptied first, which notifies the list, and then the DAO deletes all stored
	 * rows.
	 */
	private void clearRecords() {
		((ListDataAdapter) getListAdapter()).clear();
		new PlayRecordDao(getActivity()).deleteAll();
	}

	protected ListAdapter createListAdapter(List<PlayRecord> items) {
		return new PlayRecordAdapter(items);
	}

	@Override
	protected ListAdapter createAdapter(Object data) {
		return createListAdapter((List<PlayRecord>) data);
	}

	@Override
	protected Object loadData() {
		return fetchData();
	}

	protected List<PlayRecord> fetchData() {
		return new PlayRecordDao(getActivity()).findAllOrderByUpdatedAt();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setEmptyText("暂无观看记录！");
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.options_menu_clear, menu);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the first long press starts selection: it enables multiple choice, checks the
		// pressed row and returns true to consume the event. While action mode is active it
		// returns false, so the press is not consumed.
		if (actionMode == null) {
			getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			getListView().setItemChecked(position, true);
			actionMode = getSherlockActivity().startActionMode(
					new ActionCallback());
			return true;
		}
		return false;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		// While action mode is active, a tap in multiple choice mode toggles the row's checked
		// state, so opening the record is skipped.
		if (actionMode == null) {
			openRecord((PlayRecord) listView.getItemAtPosition(position));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_clear:
			clearRecords();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("观看记录");
		load(true);
	}

	/**
	 * Drives the selection action mode: it inflates the delete menu, deletes the checked rows, and
	 * on exit puts the list back into plain tap behaviour.
	 */
	private final class ActionCallback implements ActionMode.Callback {
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_delete:
				// Checked records are collected before anything is removed, because removal shifts
				// positions and the checked positions would then point at other records.
				List<PlayRecord> list = new ArrayList<PlayRecord>();
				ListDataAdapter<PlayRecord> adapter = (ListDataAdapter<PlayRecord>) getListAdapter();
				SparseBooleanArray checkedIds = getListView()
						.getCheckedItemPositions();
				// Rows that were checked and then unchecked remain in the array with the value
				// false, so only true values are taken. Example: keys 0, 2 and 5 with values true,
				// false and true select the records at positions 0 and 5.
				for (int i = 0; i < checkedIds.size(); i++) {
					if (checkedIds.valueAt(i)) {
						list.add(adapter.getItem(checkedIds.keyAt(i)));
					}
				}
				// The adapter drops the records by equals, and then each one is deleted from the
				// database by its id.
				adapter.removeAll(list);
				PlayRecordDao dao = new PlayRecordDao(getActivity());
				for (PlayRecord r : list) {
					dao.delete(r.id);
				}
				break;
			}
			// Finishing the mode after any item triggers onDestroyActionMode, which resets the
			// list.
			mode.finish();
			return true;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			getSherlockActivity().getSupportMenuInflater().inflate(
					R.menu.options_menu_play_records, menu);
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clears the checks and returns the list to no-choice mode. Setting the same adapter
			// again makes the list rebuild its rows, and nulling actionMode lets taps open records
			// again.
			getListView().clearChoices();
			getListView().requestLayout();
			getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
			getListView().setAdapter(getListAdapter());
			actionMode = null;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was not changed.
			return false;
		}
	}
}
