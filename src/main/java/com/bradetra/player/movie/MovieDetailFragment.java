/*
 * Shows one movie's detail page as a list. Three header views sit above rows of sites and
 * episodes: poster and facts, a tappable intro, and a ShareHeaderView. The movie id comes from the
 * arguments. loadData fetches the movie through DataProxy, createAdapter builds a
 * MovieEpisodesAdapter from it, and onDataLoaded fills the headers. The headers stay hidden until
 * a load succeeds and are hidden again when one fails. A favorite toggle in the options menu is
 * backed by FavoriteMovieDao.
 */
package com.bradetra.player.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradetra.util.Logger;
import com.bradetra.player.R;
import com.bradetra.player.base.LoadableListFragment;
import com.bradetra.player.data.DataProxy;
import com.bradetra.player.data.Movie;
import com.bradetra.player.db.FavoriteMovieDao;

public class MovieDetailFragment extends LoadableListFragment {
	private static final Logger LOG = Logger.getLogger(MovieDetailFragment.class);
    /**
     * The header views are created once per fragment instance and kept across view rebuilds; see
     * onCreateView.
     */
    private MovieDetailHeader header;
	private ShareHeaderView shareHeader;
	private TextView introView;
	private MenuItem favoriteItem;
	/**
	 * This stays null until the first load succeeds, and refreshFavorite does nothing until it is
	 * set.
	 */
	private Movie movie;
	private long movieId;
    
	/**
	 * Opens the full info page, passing the loaded movie under the "movie" key that
	 * MovieInfoFragment reads.
	 */
	private final View.OnClickListener introClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Bundle b = new Bundle();
    		b.putSerializable("movie", movie);
    		openFragment(MovieInfoFragment.class, b);
        }
    };
    
    /**
     * The checked state doubles as the favorite flag that onOptionsItemSelected reads back, so the
     * icon, title and check state always change together.
     */
    private void updateFavoriteIcon(boolean favorite) {
        if (favorite) {
            favoriteItem.setIcon(R.drawable.ic_favorite);
            favoriteItem.setTitle(R.string.menu_not_favorite);
        }
        else {
            favoriteItem.setIcon(R.drawable.ic_not_favorite);
            favoriteItem.setTitle(R.string.menu_favorite);
        }
        favoriteItem.setChecked(favorite);
    }
    
    /**
     * Reads the database on each call, so the item reflects the stored state whenever the menu is
     * built or a movie loads.
     */
    private void refreshFavorite() {
        if (this.movie!=null) {
        	boolean favorite = new FavoriteMovieDao(getActivity()).exist(movieId);
            updateFavoriteIcon(favorite);
            favoriteItem.setVisible(true);
        }
    }
    
    @Override
    protected void onLoadFailed() {
    	super.onLoadFailed();
    	
    	this.header.setVisibility(View.GONE);
    	this.introView.setVisibility(View.GONE);
    	this.shareHeader.setVisibility(View.GONE);
    }
    
    /**
     * Runs the base handling first. It then stores the movie for the menu and the intro click,
     * fills and shows the headers, and sets up the favorite item.
     */
    protected void showMovie(Movie movie) {
    	super.onDataLoaded(movie);

    	this.movie = movie;
    	this.header.setMovie(movie);
    	this.introView.setText(movie.intro);
    	this.shareHeader.setMovie(movie);
    	
    	this.header.setVisibility(View.VISIBLE);
    	this.introView.setVisibility(View.VISIBLE);
    	this.shareHeader.setVisibility(View.VISIBLE);
    	
    	this.refreshFavorite();
    	// A menu prepared with no visible item is dropped from the action bar, so it is rebuilt
    	// to show the favorite item.
    	getSherlockActivity().supportInvalidateOptionsMenu();
    }

    @Override
	protected void onDataLoaded(Object data) {
		// data is the Movie returned by loadData.
		showMovie((Movie)data);
	}
	
    protected ListAdapter buildEpisodeAdapter(Movie movie) {
    	return new MovieEpisodesAdapter(movie);
    }
    
    @Override
    protected ListAdapter createAdapter(Object data) {
        return buildEpisodeAdapter((Movie)data);
    }
    
    @Override
    protected Object loadData() {
        return fetchData();
    }
    
    protected Movie fetchData() {
        return DataProxy.getMovieDetail(this.movieId);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = this.getArguments();
		// The detail is fetched again every time the activity is created. Bundle.getLong yields 0
		// if the "id" argument is absent.
		this.movieId = b.getLong("id");
		this.reload();
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	LOG.debug("onActivityResult. requestCode={} resultCode={}", requestCode, resultCode);
	}
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu_detail, menu);
        this.favoriteItem = menu.findItem(R.id.menu_favorite);
        this.refreshFavorite();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View root = super.onCreateView(inflater, container, savedInstanceState);
        root.setBackgroundResource(android.R.color.background_light);
    	
    	// The headers are built only for a fresh instance, and they start hidden until data
    	// arrives.
    	if (this.header==null) {
    		this.header = new MovieDetailHeader(getActivity(), this.getHelper());
            
            this.introView = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.movie_intro, null);
            this.introView.setOnClickListener(this.introClickListener);
            
            this.shareHeader = new ShareHeaderView(getActivity());
            
            this.header.setVisibility(View.GONE);
            this.introView.setVisibility(View.GONE);
            this.shareHeader.setVisibility(View.GONE);
    	}

    	// A view rebuilt from the back stack finds the headers still held by the old list.
    	for (View view : new View[] {this.header, this.introView, this.shareHeader}) {
    		if (view.getParent() != null) ((ViewGroup)view.getParent()).removeViewInLayout(view);
    	}

    	ListView list = (ListView)root.findViewById(android.R.id.list);
    	// Passing false makes the poster and share headers unselectable rows. The intro is added
    	// as a normal row, and its own click listener opens the info page.
    	list.addHeaderView(this.header, null, false);
    	list.addHeaderView(this.introView);
    	list.addHeaderView(this.shareHeader, null, false);
    	list.setDivider(null);

        return root;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_favorite: {
                FavoriteMovieDao dao = new FavoriteMovieDao(getActivity());
                // Checked means the movie is currently a favorite, so it is removed; unchecked
                // means it is saved. The item then flips to the opposite state.
                boolean favorite = item.isChecked();
                if (favorite) {
                    dao.deleteByMovieId(movieId);
                }
                else {
                    dao.save(movie);
                }
                updateFavoriteIcon(!favorite);
                return true;
            }
                
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
    
	@Override
	public void onResume() {
		super.onResume();
		
		// The title comes from the arguments, not from the loaded movie, so it shows before the
		// load finishes.
		Bundle b = this.getArguments();
		String title = b.getString("title");
		this.setTitle(title);
	}
}
