/*
 * Builds an AlertDialog from plain fields: title, message, up to three button labels and an
 * optional positive-button text color. Each button press is forwarded with requestCode and the
 * button id to whichever of the target fragment and host activity implement ButtonCallback. Every
 * shown button shares one DialogClickRelay, which asks collectButtonCallbacks for listeners at
 * click time, so they are never cached. The fields are read in onCreateDialog, so they must be set
 * before it runs.
 */
package app.fingerprint.dialog;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogFragment extends androidx.fragment.app.DialogFragment {
    protected int requestCode;
    protected String title;
    protected String message;
    protected String positiveButton;
    protected String negativeButton;
    protected String neutralButton;
    protected Integer positiveButtonTextColor;

    /**
     * One relay serves every button; it tells them apart by the which argument it receives.
     */
    final DialogInterface.OnClickListener buttonListener = new DialogClickRelay(this);

    public interface ButtonCallback {
        /**
         * which is the DialogInterface constant of the pressed button, such as BUTTON_POSITIVE or
         * BUTTON_NEGATIVE.
         */
        void onButtonClick(int requestCode, int which);
    }

    /**
     * The target fragment is checked before the activity. If both implement ButtonCallback,
     * both are notified in that order. An empty list means a click reaches no one.
     */
    private List<ButtonCallback> collectButtonCallbacks() {
        List<ButtonCallback> callbacks = new ArrayList<>();
        androidx.fragment.app.Fragment f = getTargetFragment();
        if (f instanceof ButtonCallback) {
            callbacks.add((ButtonCallback) f);
        }

        androidx.fragment.app.FragmentActivity act = getActivity();
        if (act instanceof ButtonCallback) {
            callbacks.add((ButtonCallback) act);
        }
        return callbacks;

    }

    /**
     * Static bridge that lets DialogClickRelay reach the private collector; each call builds a new
     * list.
     */
    static List<ButtonCallback> getCallbacks(AlertDialogFragment fragment) {
        return fragment.collectButtonCallbacks();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .create();
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setCanceledOnTouchOutside(false);

        // A null or empty label leaves that button out, so no click for it can reach any callback.
        if (!TextUtils.isEmpty(positiveButton)) {
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, buttonListener);
        }

        if (!TextUtils.isEmpty(negativeButton)) {
            dlg.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, buttonListener);
        }

        if (!TextUtils.isEmpty(neutralButton)) {
            dlg.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButton, buttonListener);
        }

        // The color is applied in the show listener because the button view is only available once
        // the dialog is shown; a null color keeps the theme's color.
        dlg.setOnShowListener(dialogInterface -> {
            if (positiveButtonTextColor != null) {
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveButtonTextColor);
            }
        });

        return dlg;

    }

}
