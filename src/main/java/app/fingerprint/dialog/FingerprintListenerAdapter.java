/*
 * Wraps a dialog fragment as FingerprintAuthHelper's callback. It only stores that fragment
 * reference and adds no methods.
 */
package app.fingerprint.dialog;

import app.util.FingerprintAuthHelper;

public class FingerprintListenerAdapter implements FingerprintAuthHelper.FingerprintCallback {
    public final BaseFingerprintDialogFragment fragment;

    public FingerprintListenerAdapter(BaseFingerprintDialogFragment fragment) {
        this.fragment = fragment;
    }

}
