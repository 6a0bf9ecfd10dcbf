/*
 * Flattens a movie into list rows: each site becomes a header row, followed by its episodes packed
 * into groups of columnCount. getItemViewType tells the two kinds apart, getView binds them to
 * MovieSiteView or EpisodeGroupView, and only episode groups are enabled.
 */
package com.bradetra.player.movie;

import android.view.View;
import android.view.ViewGroup;

import com.bradetra.player.data.Episode;
import com.bradetra.player.data.Movie;
import com.bradetra.player.data.MovieSite;
import com.bradetra.player.list.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class MovieEpisodesAdapter extends ListDataAdapter<Object> {
	private int columnCount;
	
	private EpisodeGroupView bindEpisodeGroup(int position, EpisodeGroupView item, ViewGroup parent) {
        if (item==null) {
            item = new EpisodeGroupView(parent.getContext());
        }
        
        item.setColumnCount(this.columnCount);
        @SuppressWarnings("unchecked")
        List<Episode> group = (List<Episode>)this.getItem(position);
        item.setData(group);
        return item;
    }

    private MovieSiteView bindMovieSite(int position, MovieSiteView item, ViewGroup parent) {
        if (item==null) {
            item = new MovieSiteView(parent.getContext());
        }
        
        MovieSite site = (MovieSite)this.getItem(position);
        item.setData(site);
        return item;
    }
    
    /**
     * This is static because it runs inside the super() call, before any fields are set. With 4
     * columns, a site with 10 episodes adds its site row and then groups of 4, 4 and 2. A site
     * with no episodes adds only its row.
     */
    private static List<Object> buildRows(Movie movie) {
    	List<Object> rows = new ArrayList<Object>();
    	int columnCount = columnsFor(movie);
    	for (MovieSite s : movie.sites) {
    		rows.add(s);
    		
    		List<Episode> group = new ArrayList<Episode>(columnCount);
    		for (Episode ep : s.episodes) {
    			group.add(ep);
    			if (group.size()==columnCount) {
    				rows.add(group);
    				group = new ArrayList<Episode>(columnCount);
    			}
    		}
    		if (!group.isEmpty()) {
    			rows.add(group);
    		}
    	}
    	return rows;
    }
    
    private static int columnsFor(Movie movie) {
    	// Items of type "movie" get one episode per row; every other type gets four.
    	return movie.type.equals("movie")? 1 : 4;
    }

	public MovieEpisodesAdapter(Movie movie) {
		super(buildRows(movie));
		this.columnCount = columnsFor(movie);
	}

	@Override
	public int getViewTypeCount() {
		// Two view types mean the list hands back only views of the matching type, which is what
		// makes the casts in getView hold.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return this.getItem(position) instanceof MovieSite? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Site rows are headers only, so they take no clicks or selection.
		return this.getItemViewType(position)==1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (this.getItemViewType(position)) {
        case 0://MovieSite
            convertView = this.bindMovieSite(position, (MovieSiteView)convertView, parent);
            break;
            
        case 1://Episode group
            convertView = this.bindEpisodeGroup(position, (EpisodeGroupView)convertView, parent);
            break;
            
        default:break;
        }
		return convertView;
	}
}
