/*
 * Lists topics from DataProxy and, when one is tapped, opens a TopicMovieListFragment that
 * receives the topic in its arguments. Data is loaded once, when the activity is created, rather
 * than on each resume. The adapter gets its image fetcher from getHelper.
 */
package com.bradetra.player.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.bradetra.player.R;
import com.bradetra.player.base.LoadableListFragment;
import com.bradetra.player.data.DataProxy;
import com.bradetra.player.data.Topic;

import java.util.List;

public class TopicListFragment extends LoadableListFragment {
	private void openTopic(Topic topic) {
		Bundle arguments = new Bundle();
		// The key must match the one TopicMovieListFragment reads in onActivityCreated, and
		// putSerializable requires Topic to be Serializable.
		arguments.putSerializable("topic", topic);
		openFragment(TopicMovieListFragment.class, arguments);
	}

	protected ListAdapter createListAdapter(List<Topic> items) {
		return new TopicAdapter(items, getHelper());
	}

	@Override
	protected ListAdapter createAdapter(Object data) {
		return createListAdapter((List<Topic>) data);
	}

	@Override
	protected Object loadData() {
		return fetchData();
	}

	protected List<Topic> fetchData() {
		return DataProxy.getTopics();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading here rather than in onResume means that coming back to this fragment does not
		// fetch the topics again.
		reload();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.options_menu_refresh, menu);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		openTopic((Topic) listView.getItemAtPosition(position));
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("专题");
	}
}
