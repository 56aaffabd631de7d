package app.message.widget;

import android.view.View;

import app.login.ui.BaseOrgTreeFragment;

public class SearchCountClickListener implements View.OnClickListener {
    public final OrganizationSearchView view;

    public SearchCountClickListener(OrganizationSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((BaseOrgTreeFragment) view.actionCallback).openChildOrg(view.organization);
    }
}
