/*
 * Runnable run after a successful fingerprint match. It dismisses the fingerprint dialog and hands
 * the dialog's cipher to BaseFingerprintDialogFragment.notifyAuthenticated. The helper's callback
 * must be a FingerprintListenerAdapter or the cast throws ClassCastException.
 */
package app.util;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.fingerprint.dialog.BaseFingerprintDialogFragment;
import app.fingerprint.dialog.FingerprintListenerAdapter;

public class FingerprintAuthenticateRunnable implements Runnable {
    public final FingerprintAuthHelper authHelper;
    public final FingerprintManagerCompat.AuthenticationResult result;

    public FingerprintAuthenticateRunnable(FingerprintAuthHelper authHelper, FingerprintManagerCompat.AuthenticationResult result) {
        this.authHelper = authHelper;
        this.result = result;
    }

    public void run() {
        final FingerprintListenerAdapter adapter = (FingerprintListenerAdapter) authHelper.callback;
        // Dismissing with state loss allowed avoids an IllegalStateException if the host's state
        // has already been saved.
        adapter.fragment.dismissAllowingStateLoss();
        BaseFingerprintDialogFragment.notifyAuthenticated(adapter.fragment,
                BaseFingerprintDialogFragment.getCryptoObject(adapter.fragment).getCipher());
    }
}
