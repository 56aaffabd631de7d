/*
 * Count-area click handler: casts the row's actionCallback to BaseOrgTreeFragment and opens the
 * row's organization as a child org.
 */
package app.message.widget;

import android.view.View;

import app.login.ui.BaseOrgTreeFragment;

public class CountClickListener implements View.OnClickListener {
    public final OrganizationItemBase view;

    public CountClickListener(OrganizationItemBase view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((BaseOrgTreeFragment) view.actionCallback).openChildOrg(view.organization);
    }
}
