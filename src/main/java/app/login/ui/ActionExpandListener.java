/*
 * Turns off pull-to-refresh and hides the refresh menu item while the fragment's search action
 * view is expanded, then turns both back on when it collapses. Both handlers return true, which
 * lets the menu item expand and collapse.
 */
package app.login.ui;

import android.view.MenuItem;

public class ActionExpandListener implements MenuItem.OnActionExpandListener {

    public final BaseMessageListFragment fragment;

    public ActionExpandListener(BaseMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {

        fragment.refreshLayout.setEnabled(false);
        // Hide the refresh MenuItem
        BaseMessageListFragment.getRefreshItem(fragment).setVisible(false);

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {

        fragment.refreshLayout.setEnabled(true);

        // Show the refresh MenuItem again on the next frame.
        fragment.listView.post(() -> BaseMessageListFragment.getRefreshItem(fragment).setVisible(true));

        return true;
    }
}
