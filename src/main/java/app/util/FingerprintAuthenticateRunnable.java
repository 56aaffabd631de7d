package app.util;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.fingerprint.dialog.BaseFingerprintDialogFragment;
import app.fingerprint.dialog.FingerprintListenerAdapter;

public class FingerprintAuthenticateRunnable implements Runnable {
    public final FingerprintAuthHelper dialog;
    public final FingerprintManagerCompat.AuthenticationResult authCallback;

    public FingerprintAuthenticateRunnable(FingerprintAuthHelper dialog, FingerprintManagerCompat.AuthenticationResult authCallback) {
        this.dialog = dialog;
        this.authCallback = authCallback;
    }

    public void run() {
        // Assumes the callback is a FingerprintListenerAdapter. Dismisses first, then hands the
        // crypto object taken from the fragment to the listener.
        final FingerprintListenerAdapter runner = (FingerprintListenerAdapter) dialog.callback;
        runner.fragment.dismissAllowingStateLoss();
        BaseFingerprintDialogFragment.notifyAuthenticated(runner.fragment,
                BaseFingerprintDialogFragment.getCryptoObject(runner.fragment).getCipher());
    }
}
