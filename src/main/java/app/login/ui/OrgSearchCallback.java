/*
 * Handles the org search reply for BaseOrgSearchFragment. A successful reply either shows
 * noContentView or fills listView with a new OrgAdapter, and any failure shows an error dialog.
 * The fragment's view switcher decides which view is visible, and the fragment's selectedOrgId
 * marks the current choice in the list.
 */
package app.login.ui;

import app.message.adapter.OrgAdapter;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.OrgList;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the search fragment's list from the org response. It shows the empty view for no results
 * and an error dialog for a failed response.
 */
public class OrgSearchCallback implements Callback<OrgList> {

    public final BaseOrgSearchFragment fragment;

    public OrgSearchCallback(final BaseOrgSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onFailure(final Call<OrgList> call, final Throwable t) {
        // search() cancels a superseded call, so a cancelled call shows no error.
        if (!call.isCanceled()) {
            DialogUtils.showThrowableErrorDialog(fragment.getActivity(), t);
        }
    }

    @Override public void onResponse(final Call<OrgList> call, final Response<OrgList> response) {
        // Returns early when getActivity() is null, since the branches below pass it on.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.isSuccessful()) {
            // body() is used without a null check, so a successful reply must carry a body with a
            // non-null org list.
            final ArrayList<Org> orgList = response.body().getOrgs();
            // An empty result shows noContentView in place of the list.
            if (orgList.isEmpty()) {
                BaseOrgSearchFragment.getViewSwitcher(fragment).setVisibleView(fragment.noContentView);
            } else {
                // selectedOrgId is read now, so an org selected earlier stays marked in the new
                // results.
                fragment.listView.setAdapter(new OrgAdapter(orgList, fragment.selectedOrgId, fragment.getActivity(), fragment, null));
                BaseOrgSearchFragment.getViewSwitcher(fragment).setVisibleView(fragment.listView);
            }
        }
        else {
            // An error reply shows the server's error and leaves the current views as they were.
            DialogUtils.showResponseErrorDialog(fragment.getActivity(), response);
        }
    }
}
