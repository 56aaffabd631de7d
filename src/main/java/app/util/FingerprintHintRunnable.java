package app.util;

import android.widget.TextView;

import com.pelrilio.imxmessages.R;

public class FingerprintHintRunnable implements Runnable {
    public final FingerprintAuthHelper dialog;

    public FingerprintHintRunnable(FingerprintAuthHelper dialog) {
        this.dialog = dialog;
    }

    /**
     * Restores the idle prompt: hint color, the "touch sensor" text, and the fingerprint icon.
     */
    public void run() {
        dialog.statusText.setTextColor(dialog.statusText.getResources().getColor(R.color.text_color_hint, null));
        dialog.statusText.setText(dialog.statusText.getResources().getString(R.string.touch_sensor));
        dialog.iconView.setImageResource(R.drawable.ic_fp_40px);
    }
}
