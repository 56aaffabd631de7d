package app.fingerprint.dialog;

import a.b.a.m;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogFragment extends a.m.a.e_2 {
    protected int requestCode;
    protected String title;
    protected String message;
    protected String positiveButton;
    protected String negativeButton;
    protected String neutralButton;
    protected Integer positiveButtonTextColor;

    /**
     * One relay serves all three buttons; the which argument tells callbacks which button was
     * pressed.
     */
    final DialogInterface.OnClickListener buttonListener = new DialogClickRelay(this);

    public interface ButtonCallback {
        void onButtonClick(int requestCode, int which);
    }

    /**
     * The object from u() is checked before the one from g(). If both implement ButtonCallback,
     * both are notified in that order. An empty list means a click reaches no one.
     */
    private List<ButtonCallback> collectButtonCallbacks() {
        List<ButtonCallback> callbacks = new ArrayList<>();
        a.m.a.h f = u();
        if (f instanceof ButtonCallback) {
            callbacks.add((ButtonCallback) f);
        }

        a.m.a.i act = g();
        if (act instanceof ButtonCallback) {
            callbacks.add((ButtonCallback) act);
        }
        return callbacks;

    }

    static List<ButtonCallback> getCallbacks(AlertDialogFragment aleartDialogFragment) {
        return aleartDialogFragment.collectButtonCallbacks();
    }

    @Override
    public Dialog f(Bundle savedInstanceState) {
        final m dlg = new m.a_2(g())
                .a();
        dlg.setTitle(title);
        dlg.c.a(message);
        dlg.setCanceledOnTouchOutside(false);

        // A button whose label is null or empty is not added at all.
        if (!TextUtils.isEmpty(positiveButton)) {
            dlg.a(DialogInterface.BUTTON_POSITIVE, positiveButton, buttonListener);
        }

        if (!TextUtils.isEmpty(negativeButton)) {
            dlg.a(DialogInterface.BUTTON_NEGATIVE, negativeButton, buttonListener);
        }

        if (!TextUtils.isEmpty(neutralButton)) {
            dlg.a(DialogInterface.BUTTON_NEUTRAL, neutralButton, buttonListener);
        }

        // The color is applied in the show listener, once the dialog is shown. A null color keeps
        // the default.
        dlg.setOnShowListener(dialogInterface -> {
            if (positiveButtonTextColor != null) {
                dlg.c.a(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveButtonTextColor);
            }
        });

        return dlg;

    }

}
