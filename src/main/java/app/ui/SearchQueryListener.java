/*
 * Filters the recipient list as the user types and keeps the text in the screen's searchQuery, so
 * the query can be restored when the menu is rebuilt.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

import app.message.adapter.UserAdapter;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final RecipientPickerActivity screen;

    public SearchQueryListener(RecipientPickerActivity screen) {
        this.screen = screen;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        screen.searchQuery = newText;
        UserAdapter adapter = (UserAdapter) screen.listView.getAdapter();
        // Assumes the list's adapter is a UserAdapter.
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling.
        return false;
    }
}
