/*
 * Forwards both submitted and typed search text to SelectOrganizationActivity.filterSearch.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

public class OrgQueryListener implements SearchView.OnQueryTextListener {
    public final SelectOrganizationActivity activity;

    public OrgQueryListener(SelectOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SelectOrganizationActivity.filterSearch(activity, query);
        // Returning false leaves the SearchView to run its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        SelectOrganizationActivity.filterSearch(activity, newText);
        return true;
    }
}
