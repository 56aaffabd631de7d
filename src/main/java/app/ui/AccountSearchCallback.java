/*
 * Handles the result of an account search for the recipients screen. On a failure or an error
 * response, it puts a message into the adapter's header. On success, it either shows a no-results
 * header or fills the adapter with users, orgs and groups sorted by display name and scrolls to
 * the first one. Both callbacks return at once when the activity is finishing, so a closing
 * screen's views are never touched.
 */
package app.ui;

import app.util.AppHelpers;

import app.message.adapter.RecipientAdapter;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.AccountsList;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountSearchCallback implements Callback<AccountsList> {

    public final RecipientsActivity activity;

    public AccountSearchCallback(RecipientsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<AccountsList> call, Throwable t) {
        if (activity.isFinishing()) {
            return;
        }

        // onTextChanged cancels the running call whenever the query changes, so a cancelled call's
        // failure is not reported as an error.
        if (!call.isCanceled()) {
            activity.getAdapter().setHeaderText(DialogUtils.getThrowableErrorMessage(activity.getApplication(), t));
        }
    }

    @Override
    public void onResponse(Call<AccountsList> call, Response<AccountsList> response) {
        if (activity.isFinishing()) {
            return;
        }

        if (response.isSuccessful()) {
            // The no-results header needs a non-null body with all three lists empty. A null body
            // falls to the else branch and leaves the item list cleared.
            if (response.body() != null && response.body().getGroups().isEmpty() && response.body().getOrgs().isEmpty() &&
                    response.body().getUsers().isEmpty()) {
                    activity.getAdapter().setHeaderText(activity.getString(R.string.no_results));
            } else {
                activity.getAdapter().indent = activity.flowLayoutOffset();

                RecipientAdapter adapter = activity.getAdapter();
                AccountsList accounts = response.body();
                // Points the adapter at the static recipients list owned by RecipientsActivity.
                adapter.recipients = RecipientsActivity.recipients;
                adapter.items.clear();
                if (accounts != null) {
                    adapter.items.addAll(accounts.getUsers());
                    adapter.items.addAll(accounts.getOrgs());
                    adapter.items.addAll(accounts.getGroups());
                }
                // The three lists are merged and sorted together, so users, orgs and groups
                // interleave by display name rather than staying in separate blocks.
                Collections.sort(adapter.items, AppHelpers.displayNameComparator(adapter.context));
                // Mode 1: results are shown
                adapter.mode = 1;
                adapter.notifyDataSetChanged();

                // Scroll the first result up to just below the recipients header
                activity.listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.listView.smoothScrollToPositionFromTop(1, activity.getResources().getDimensionPixelSize(R.dimen.recipient_scroll_offset));
                    }
                }, 100);
            }
        } else {
            activity.getAdapter().setHeaderText(DialogUtils.getResponseErrorMessage(activity.getApplication(), response));
        }
    }
}
