/*
 * Error-button handler that reloads the fragment's folder through its view model with fetch(true).
 */
package app.login.ui;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {

    public final InboxFragment fragment;

    public RefreshClickListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseMessageListFragment.getViewModel(fragment).fetch(true);
    }
}
