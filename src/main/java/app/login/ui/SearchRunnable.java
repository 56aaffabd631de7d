/*
 * Runs a delayed search: it shows the progress view, asks the API for orgs filtered by the
 * fragment's current query, and enqueues that request with searchCallback.
 */
package app.login.ui;

public class SearchRunnable implements Runnable {

    public final BaseOrgSearchFragment fragment;

    public SearchRunnable(final BaseOrgSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        BaseOrgSearchFragment.getViewSwitcher(fragment).setVisibleView(fragment.progressView);
        // Stored before enqueue so search() can cancel it.
        BaseOrgSearchFragment.setSearchCall(fragment, fragment.networkManager.apiService()
            .getFilteredOrgs(fragment.searchQuery));
        BaseOrgSearchFragment.getSearchCall(fragment).enqueue(BaseOrgSearchFragment.getSearchCallback(fragment));
    }
}
