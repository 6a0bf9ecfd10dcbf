/*
 * Pages through one channel's movies in a sort order chosen from the options menu. sortOption
 * holds the chosen menu item id. In fetchPage, getSortKey maps that id to the key sent to
 * DataProxy, and getSortTitle maps it to the label shown on the sort menu. Picking a new order
 * stores the id, loads again and rebuilds the menu, so the label follows.
 */
package com.bradetra.player.channel;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradetra.player.R;
import com.bradetra.player.base.MovieListFragment;
import com.bradetra.player.data.Channel;
import com.bradetra.player.data.DataProxy;
import com.bradetra.player.data.Movie;

import java.util.List;

public class ChannelMoviesFragment extends MovieListFragment {
	private int sortOption;
	private Channel channel;
	
	private String getSortTitle(int menuId) {
        String title = null;
        switch (menuId) {
            case R.id.menu_sort_hotest:
                title = getString(R.string.menu_sort_hotest);
                break;
                
            case R.id.menu_sort_newest:
                title = getString(R.string.menu_sort_newest);
                break;
                
            case R.id.menu_sort_rating:
                title = getString(R.string.menu_sort_rating);
                break;
                
            default:break;
        }
        return title;
    }

    /**
     * Maps a sort menu id to the field name DataProxy sorts by; for example, the newest item maps
     * to "id". Any other id yields null.
     */
    private String getSortKey(int menuId) {
    	String key = null;
        switch (menuId) {
            case R.id.menu_sort_hotest:
                key = "orders";
                break;
                
            case R.id.menu_sort_newest:
                key = "id";
                break;
                
            case R.id.menu_sort_rating:
                key = "rating";
                break;
                
            default:break;
        }
        return key;
    }
	
	@Override
	protected List<Movie> fetchPage(int offset, int size) {
		return DataProxy.getChannelMovies(channel, getSortKey(sortOption), offset, size);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These fields are filled only on first creation. When this instance is created again from
		// the back stack, its channel and chosen sort order survive instead of returning to the
		// default.
		if (channel==null) {
			Bundle args = this.getArguments();
			this.channel = (Channel)args.get("channel");
			this.sortOption = R.id.menu_sort_hotest;
		}
		this.reload();
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu_channel, menu);
        menu.findItem(R.id.menu_sort).setTitle(getSortTitle(sortOption));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_sort_hotest:
            case R.id.menu_sort_newest:
            case R.id.menu_sort_rating:
                // Choosing the order already in use is consumed without a reload.
                if (itemId!=sortOption) {
                    sortOption = itemId;
                    this.load(true);
                    // Rebuilding the menu reruns onCreateOptionsMenu, which writes the new sort
                    // title.
                    getSherlockActivity().supportInvalidateOptionsMenu();
                }
                return true;
                
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
	public void onResume() {
		super.onResume();
		
		this.setTitle(this.channel.title);
	}
}
