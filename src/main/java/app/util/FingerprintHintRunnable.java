/*
 * Runnable that resets the fingerprint status to its idle prompt: hint-colored "touch sensor" text
 * and the fingerprint icon.
 */
package app.util;

import android.widget.TextView;

import com.pelrilio.imxmessages.R;

public class FingerprintHintRunnable implements Runnable {
    public final FingerprintAuthHelper authHelper;

    public FingerprintHintRunnable(FingerprintAuthHelper authHelper) {
        this.authHelper = authHelper;
    }

    public void run() {
        // The two-argument getColor, taking a theme, is an API 23 method.
        authHelper.statusText.setTextColor(authHelper.statusText.getResources().getColor(R.color.text_color_hint, null));
        authHelper.statusText.setText(authHelper.statusText.getResources().getString(R.string.touch_sensor));
        authHelper.iconView.setImageResource(R.drawable.ic_fp_40px);
    }
}
