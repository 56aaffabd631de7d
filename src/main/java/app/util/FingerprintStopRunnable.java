/*
 * Runnable that closes the fingerprint dialog and reports cancellation, but only while the dialog
 * fragment is still attached. The helper's callback must be a FingerprintListenerAdapter.
 */
package app.util;

import app.fingerprint.dialog.BaseFingerprintDialogFragment;
import app.fingerprint.dialog.FingerprintListenerAdapter;

public class FingerprintStopRunnable implements Runnable {
    public final FingerprintAuthHelper authHelper;

    public FingerprintStopRunnable(FingerprintAuthHelper authHelper) {
        this.authHelper = authHelper;
    }

    public void run() {
        FingerprintListenerAdapter adapter = (FingerprintListenerAdapter) authHelper.callback;
        // A fragment that is no longer added has nothing to dismiss, so no cancellation is
        // reported a second time.
        if (adapter.fragment.isAdded()) {
            adapter.fragment.dismissAllowingStateLoss();
            BaseFingerprintDialogFragment.notifyCancelled(adapter.fragment);
        }
    }
}
