/*
 * Filters the fragment's message adapter as the search text changes, and leaves submit to
 * SearchView's default handling.
 */
package app.login.ui;

import androidx.appcompat.widget.SearchView;

/**
 * Listener for query text changes in {@link BaseMessageListFragment}.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener
{

	public final BaseMessageListFragment fragment;

	public SearchQueryListener(BaseMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onQueryTextSubmit(String s)
	{
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query)
	{
		// Stores the query and filters only once the list view and adapter exist; before that it
		// returns false.
		if (fragment.listView != null && BaseMessageListFragment.getAdapter(fragment) != null)
		{
			fragment.searchQuery = query;
			BaseMessageListFragment.getAdapter(fragment).getFilter().filter(query);
			return true;
		}
		return false;
	}
}
