/*
 * Click handler for the dialog's cancel view: it dismisses the dialog first, then notifies the
 * FingerprintCallback listeners.
 */
package app.fingerprint.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    private final FingerprintEnableDialogFragment fragment;

    public CancelClickListener(FingerprintEnableDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        fragment.notifyCallbacksCancelled();
    }
}
