/*
 * Loads a list in pages. loadData fetches the first page from index 0, and the adapter built from
 * it is wrapped in a LoadingAdapter that fetches further pages on demand. A page exactly as long
 * as the page size means more may follow, and a shorter page ends paging.
 */
package com.bradetra.player.base;

import android.accounts.NetworkErrorException;
import android.widget.ListAdapter;

import com.bradetra.player.R;
import com.bradetra.player.list.ListDataAdapter;
import com.bradetra.player.list.LoadingAdapter;

import java.util.List;

public abstract class PagedListFragment<T> extends LoadableListFragment
{
	private int pageSize;

	private class PageAdapter extends LoadingAdapter
	{
		private List<T> pageItems;

        public PageAdapter(List<T> items) {
            // With the default size of 50, a first page of 50 items allows loading more, while a
            // page of 30 does not.
            super(createPageAdapter(items), R.layout.loading_list, items.size() == getPageSize());
		}

        @Override
		protected boolean fetchMore() throws NetworkErrorException
		{
			// The next page starts after the items already shown: after 100 items this calls
			// fetchPage(100, 50). A null page is reported as a network error.
			pageItems = fetchPage(getWrappedAdapter().getCount(), pageSize);
			if (pageItems == null)
				throw new NetworkErrorException();
			return pageItems.size() == pageSize;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void appendMore()
		{ 
			((ListDataAdapter<T>)getWrappedAdapter()).addAll(pageItems);
			pageItems = null;
		}
	}

	@Override
	protected ListAdapter createAdapter(Object data)
	{
		return createListAdapter((List<T>)data);
	}

	protected abstract ListDataAdapter<T>
		createPageAdapter(List<T> items);
	
	protected ListAdapter createListAdapter(List<T> items)
	{
		return new PageAdapter(items);
	}

	protected abstract List<T>
		fetchPage(int index, int count);

	@Override
	protected Object loadData()
	{
		return loadFirstPage();
	}

	protected List<T> loadFirstPage()
	{
        // Stores the size so that fetchMore reuses it for every following page.
        pageSize = getPageSize();
		return fetchPage(0, pageSize);
	}

    protected int getPageSize() {
        return 50;
    }
}
