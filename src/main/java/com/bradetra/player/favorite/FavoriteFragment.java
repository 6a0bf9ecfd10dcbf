/*
 * Shows the favorite movies stored by FavoriteMovieDao in a list and lets the user open, delete or
 * clear them. loadData and createAdapter are the LoadableListFragment hooks: loadData reads the
 * database, and createAdapter wraps the result in a MovieAdapter. A tap opens the movie detail,
 * while a long press switches the list to multiple choice and starts an action mode whose delete
 * item removes the checked movies from both the adapter and the database. The actionMode field is
 * set exactly while that mode is active and gates taps and long presses.
 */
package com.bradetra.player.favorite;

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
import com.bradetra.player.R;
import com.bradetra.player.base.LoadableListFragment;
import com.bradetra.player.data.Movie;
import com.bradetra.player.db.FavoriteMovieDao;
import com.bradetra.player.list.ListDataAdapter;
import com.bradetra.player.list.MovieAdapter;
import com.bradetra.player.movie.MovieDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends LoadableListFragment implements AdapterView.OnItemLongClickListener {

    private static final Logger logger = Logger.getLogger(FavoriteFragment.class);

    /**
     * Non-null only between startActionMode in onItemLongClick and onDestroyActionMode; while set,
     * taps do not open details and further long presses are not consumed.
     */
    private ActionMode actionMode;

    private final class MultiSelectCallback implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.menu_delete:
                    List<Movie> selected = new ArrayList<Movie>();
                    ListDataAdapter adapter = (ListDataAdapter) getListAdapter();
                    SparseBooleanArray checkedItems = getListView().getCheckedItemPositions();

                    // Positions are read and mapped to movies before anything is removed, because
                    // removal shifts the positions; valueAt is checked since the array can also
                    // hold unchecked positions as false.
                    for (int i = 0; i < checkedItems.size(); i++) {
                        if (checkedItems.valueAt(i)) {
                            selected.add((Movie) adapter
                                    .getItem(checkedItems.keyAt(i)));
                        }
                    }

                    adapter.removeAll(selected);

                    // delete from the database.
                    FavoriteMovieDao dao = new FavoriteMovieDao(getActivity());

                    for (Movie m : selected) {
                        dao.deleteByMovieId(m.id);
                    }
                    break;

                default:
                    break;
            }

            // Finishing the mode triggers onDestroyActionMode, which resets the list's choice
            // state.
            mode.finish();
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getSherlockActivity().getSupportMenuInflater().inflate(R.menu.options_menu_play_records, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the checks, returns the list to no-choice mode and reattaches the adapter so
            // rows redraw without checked state, then clears actionMode so taps and long presses
            // work normally again.
            getListView().clearChoices();
            getListView().requestLayout();
            getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
            getListView().setAdapter(getListAdapter());
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

    }

    private void openDetail(Movie movie) {
        Bundle data = new Bundle();
        // MovieDetailFragment receives the movie id and title under the keys id and title.
        data.putLong("id", movie.id);
        data.putString("title", movie.title);

        openFragment(MovieDetailFragment.class, data);
    }

    /**
     * Clears every favorite from the list and the database at once, with no confirmation step.
     */
    private void clearFavorites() {
        ((ListDataAdapter) getListAdapter()).clear();

        FavoriteMovieDao dao = new FavoriteMovieDao(getActivity());
        dao.deleteAll();
    }


    protected ListAdapter adapterFor(List<Movie> data) {
        return new MovieAdapter(data, getHelper());
    }

    @Override
    protected ListAdapter createAdapter(final Object data) {
        // The cast holds because loadData returns the List<Movie> from fetchData.
        return adapterFor((List<Movie>) data);
    }

    @Override
    protected Object loadData() {
        return fetchData();
    }

    protected List<Movie> fetchData() {
        FavoriteMovieDao dao = new FavoriteMovieDao(getActivity());

        return dao.getMovies();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setEmptyText("暂无收藏！");
        getListView().setOnItemLongClickListener(this);

        load(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu_clear, menu);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        boolean consumed = false;

        // Only the first long press starts the mode; the pressed row becomes the first checked
        // item.
        if (actionMode == null) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            getListView().setItemChecked(position, true);

            actionMode = getSherlockActivity().startActionMode(new MultiSelectCallback());
            consumed = true;
        }

        return consumed;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        if (actionMode == null) {
            openDetail((Movie) l.getItemAtPosition(position));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        switch (item.getItemId()) {
            case R.id.menu_clear:
                clearFavorites();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.favorite);
    }
}
