/*
 * Forwards a dialog button click to every ButtonCallback present at that moment.
 */
package app.fingerprint.dialog;

import android.content.DialogInterface;

public class DialogClickRelay implements DialogInterface.OnClickListener {
    final AlertDialogFragment fragment;

    public DialogClickRelay(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Listeners are gathered anew on each click, together with the fragment's current
        // requestCode.
        for (AlertDialogFragment.ButtonCallback cb : AlertDialogFragment.getCallbacks(fragment)) {
            cb.onButtonClick(fragment.requestCode, which);
        }
    }
}
