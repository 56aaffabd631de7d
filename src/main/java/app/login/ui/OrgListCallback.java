/*
 * Sends the organization list response to the tree fragment's list view and view switcher, or to
 * an error dialog. A transport failure goes to the dialog even when the view is gone.
 */
package app.login.ui;

import android.widget.ListView;

import app.message.adapter.OrgAdapter;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.model.OrgList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the organization list request. On success fills the list view of the
 * {@link BaseOrgTreeFragment}, otherwise shows an error dialog.
 */
public class OrgListCallback
        implements Callback<OrgList> {

    public final BaseOrgTreeFragment fragment;

    public OrgListCallback(BaseOrgTreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<OrgList> call,
                           Response<OrgList> response) {

        // A response that arrives after the view is gone is dropped, and no error dialog is shown
        // either.
        if (fragment.listView == null) {
            return;
        }

        if (response.isSuccessful()) {

            fragment.listView.setDivider(null);
            // On success the body is used without a null check; the fragment is passed for both of
            // the last two parameters.
            fragment.listView.setAdapter(new OrgAdapter(response.body().getOrgs(),
                    fragment.selectedOrgId,
                    fragment.getActivity(),
                    fragment, fragment));

            BaseOrgTreeFragment.getViewSwitcher(fragment).setVisibleView(fragment.listView);
        } else {
            DialogUtils.showResponseErrorDialog(fragment.getActivity(), response);
        }
    }

    @Override
    public void onFailure(Call<OrgList> call, Throwable throwable) {
        DialogUtils.showThrowableErrorDialog(fragment.getActivity(), throwable);
    }
}
