/*
 * Background-executor task that runs crypto-object setup for one fragment. The log tag, delay and
 * name go unchanged to the base Task.
 */
package app.fingerprint.dialog;

public class InitCryptoObjectTask extends org.androidannotations.api.BackgroundExecutor.Task {
    private final FingerprintEnableDialogFragment fragment;

    public InitCryptoObjectTask(FingerprintEnableDialogFragment fragment, String logTag, long delayMillis, String name) {
        super(logTag, delayMillis, name);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // initCryptoObject does nothing unless the fragment is still added.
        FingerprintEnableDialogFragment.initCryptoObject(fragment);
    }

}
