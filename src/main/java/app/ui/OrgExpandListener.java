package app.ui;

import a.m.a.C;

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
        // An existing search fragment is reused by its tag, so only one exists.
        BaseOrgSearchFragment fragment
                = (BaseOrgSearchFragment) activity.i().a("FRAGMENT_SEARCH");

        if (fragment == null) {
            OrgSearchFragment.Builder builder = OrgSearchFragment.newBuilder();
            builder.args.putInt("selectedOrgId", activity.orgId);
            fragment = builder.build();
        }
        // The selected org is applied even to a reused fragment.
        fragment.setSelectedOrgId(activity.orgId);

        if (!fragment.w()) {
            C transaction = activity.i().a();
            // The fragment tag and the back-stack name both use "FRAGMENT_SEARCH";
            // onCreateOptionsMenu checks the top entry against that string.
            transaction.a(R.id.content, fragment, "FRAGMENT_SEARCH", 1);
            transaction.a("FRAGMENT_SEARCH");
            transaction.a();
        }

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.i().e();

        // Returning true lets the action view collapse.
        return true;
    }
}
