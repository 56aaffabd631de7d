/*
 * Opens the organization search fragment when the search action view expands, and pops the back
 * stack when it collapses.
 */
package app.ui;

import androidx.fragment.app.FragmentTransaction;

import android.view.MenuItem;

import app.login.ui.BaseOrgSearchFragment;
import app.login.ui.OrgSearchFragment;

import com.pelrilio.imxmessages.R;

public class OrgExpandListener implements MenuItem.OnActionExpandListener {
    public final SelectOrganizationActivity activity;

    public OrgExpandListener(SelectOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Reuses a search fragment already registered under FRAGMENT_SEARCH and builds one only if
        // none exists; either way it is given the current orgId.
        BaseOrgSearchFragment fragment
                = (BaseOrgSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SEARCH");

        if (fragment == null) {
            OrgSearchFragment.Builder builder = OrgSearchFragment.builder();
            builder.arg("selectedOrgId", activity.orgId);
            fragment = builder.build();
        }
        fragment.setSelectedOrgId(activity.orgId);

        if (!fragment.isAdded()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment, "FRAGMENT_SEARCH");
            // Naming the back stack entry FRAGMENT_SEARCH lets SelectOrganizationActivity detect
            // that the search is on top, both for restoring the search view and for the title.
            transaction.addToBackStack("FRAGMENT_SEARCH");
            transaction.commit();
        }

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Removes the top back stack entry; returning true lets the action view collapse.
        activity.getSupportFragmentManager().popBackStack();

        return true;
    }
}
