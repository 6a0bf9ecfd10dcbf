/*
 * Shows the channel list and opens a channel's movies when one is tapped. loadData fetches the
 * channels from DataProxy, and createAdapter wraps that result in a ChannelListAdapter. reload
 * starts this cycle once the activity exists.
 */
package com.bradetra.player.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.bradetra.player.R;
import com.bradetra.player.base.LoadableListFragment;
import com.bradetra.player.data.Channel;
import com.bradetra.player.data.DataProxy;

import java.util.List;

public class ChannelListFragment extends LoadableListFragment {
    private void openChannel(Channel channel) {
        // The key must match the one ChannelMoviesFragment reads in onActivityCreated, which casts
        // the value back to Channel.
        Bundle b = new Bundle();
        b.putSerializable("channel", channel);
        openFragment(ChannelMoviesFragment.class, b);
    }
    
    protected ListAdapter newChannelAdapter(List<Channel> channels) {
    	return new ChannelListAdapter(channels, this.getHelper());
    }
    
    /**
     * data is whatever loadData returned, the List<Channel> from DataProxy.getChannels, so the
     * unchecked cast holds.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected ListAdapter createAdapter(Object data) {
        List<Channel> channels = (List<Channel>) data;
        return newChannelAdapter(channels);
    }
    @Override
    protected Object loadData() {
        return fetchData();
    }
    
    /**
     * This method is protected, so a subclass may override it to supply a different list; loadData
     * returns whatever it gives.
     */
    protected List<Channel> fetchData() {
        return DataProxy.getChannels();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.reload();
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu_refresh, menu);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        openChannel((Channel)l.getItemAtPosition(position));
    }
    
    @Override
	public void onResume() {
		super.onResume();
		
		// The title is set on every resume rather than once, so it comes back whenever this
		// fragment returns to the front.
		this.setTitle("分类");
	}
}
