package app.message.widget;

import android.view.View;

import app.login.ui.BaseOrgTreeFragment;

public class PlainCountClickListener implements View.OnClickListener {
    public final OrganizationSearchView view;

    public PlainCountClickListener(OrganizationSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((BaseOrgTreeFragment) view.actionCallback).openChildOrg(view.organization);
    }
}
