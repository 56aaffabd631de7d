package app.fingerprint.dialog;

/**
 * Defers handleCryptoResult until it is run. cryptoObject may be null when encrypting.
 */
public class AuthenticateRunnable implements Runnable {
    private final FingerprintEnableDialogFragment fragment;
    private final a.i.d.a.b_2.c_2 cryptoObject;

    public AuthenticateRunnable(FingerprintEnableDialogFragment fragment, a.i.d.a.b_2.c_2 cryptoObject) {
        this.fragment = fragment;
        this.cryptoObject = cryptoObject;
    }

    @Override
    public void run() {
        FingerprintEnableDialogFragment.handleCryptoResult(fragment, cryptoObject);
    }
}
