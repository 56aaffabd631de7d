/*
 * Carries a fragment and a crypto object, which may be null, to the UI thread. There, run hands
 * them to handleCryptoResult, which starts fingerprint listening.
 */
package app.fingerprint.dialog;

public class AuthenticateRunnable implements Runnable {
    private final FingerprintEnableDialogFragment fragment;
    private final androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject;

    public AuthenticateRunnable(FingerprintEnableDialogFragment fragment, androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject) {
        this.fragment = fragment;
        this.cryptoObject = cryptoObject;
    }

    @Override
    public void run() {
        // The fragment may be detached by the time this runs, which handleCryptoResult checks
        // through isAdded.
        FingerprintEnableDialogFragment.handleCryptoResult(fragment, cryptoObject);
    }
}
