/*
 * Posted with a delay by RecipientsActivity.onTextChanged. It switches the adapter to its
 * searching mode, redrawing only on a change, then starts an accounts request for the current
 * query and stores the call so a later text change can cancel it.
 */
package app.ui;

import app.message.adapter.RecipientAdapter;

public class AccountSearchTask implements Runnable {

    public final RecipientsActivity activity;

    public AccountSearchTask(RecipientsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecipientAdapter adapter = activity.getAdapter();

        // Mode 2: a search is running
        if (adapter.mode != 2) {
            adapter.mode = 2;

            adapter.notifyDataSetChanged();
        }

        activity.setAccountsCall(activity.networkManager.apiService().getAccounts(activity.query, "message_members"));
        activity.getAccountsCall().enqueue(activity.getAccountsCallback());
    }
}
