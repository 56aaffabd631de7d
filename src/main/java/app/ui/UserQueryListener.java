/*
 * Filters the recipient list as the search text changes.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

import app.message.adapter.UserAdapter;

public class UserQueryListener implements SearchView.OnQueryTextListener {
    public final RecipientSelectActivity activity;

    public UserQueryListener(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling, since typing
        // already filters.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The query is kept on the activity, while the adapter's Filter narrows the list
        // asynchronously.
        activity.searchQuery = newText;

        UserAdapter adapter = (UserAdapter) activity.recipientsList.getAdapter();
        adapter.getFilter().filter(newText);

        return true;
    }
}
