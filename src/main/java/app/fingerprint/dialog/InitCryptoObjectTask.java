package app.fingerprint.dialog;

/**
 * Holds the fragment whose crypto object this task sets up.
 */
public class InitCryptoObjectTask extends f.a.a.b_2.a_2 {
    private final FingerprintEnableDialogFragment fragment;

    public InitCryptoObjectTask(FingerprintEnableDialogFragment fragment, String logTag, long delayMillis, String name) {
        super(logTag, delayMillis, name);
        this.fragment = fragment;
    }

}
