package app.util;

import a.i.d.a.b_2;

import app.fingerprint.dialog.BaseFingerprintDialogFragment;
import app.fingerprint.dialog.FingerprintListenerAdapter;

public class FingerprintAuthenticateRunnable implements Runnable {
    public final FingerprintAuthHelper dialog;
    public final b_2.b_3 authCallback;

    public FingerprintAuthenticateRunnable(FingerprintAuthHelper dialog, b_2.b_3 authCallback) {
        this.dialog = dialog;
        this.authCallback = authCallback;
    }

    public void run() {
        // Assumes the callback is a FingerprintListenerAdapter. Dismisses first, then hands the
        // crypto object taken from the fragment to the listener.
        final FingerprintAuthHelper.FingerprintCallback callback = dialog.callback;
        final FingerprintListenerAdapter runner = (FingerprintListenerAdapter) callback;
        runner.fragment.dismiss(true, false);
        BaseFingerprintDialogFragment.notifyAuthenticated(runner.fragment,
                BaseFingerprintDialogFragment.getCryptoObject(runner.fragment).b);
    }
}
