package app.util;

import a.i.d.a.b_2;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

/**
 * Listens for a fingerprint with the given crypto object and shows the state in the icon and
 * status text views.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthHelper extends b_2.a_2 {
    public final FingerprintCallback callback;
    public final b_2 fingerprintManager;
    public final ImageView iconView;
    public final TextView statusText;
    public a.i.f.a_2 cancellationSignal;
    public boolean selfCancelled;

    public Runnable resetRunnable = new FingerprintHintRunnable(this);

    public interface FingerprintCallback {
    }

    public FingerprintAuthHelper(b_2 fingerprintManager, ImageView iconView, TextView statusText, FingerprintCallback callback) {
        super();
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.statusText = statusText;
        this.callback = callback;

    }

    public void startListening(b_2.c_2 cryptoObject) {
        // A new cancellation signal is made on every start, and selfCancelled is cleared so each
        // session begins uncancelled.
        cancellationSignal = new a.i.f.a_2();
        selfCancelled = false;
        fingerprintManager.a(cryptoObject, 0, cancellationSignal, this, null);
        iconView.setImageResource(R.drawable.ic_fp_40px);
        statusText.setText(statusText.getResources().getString(R.string.touch_sensor));
    }

    // Shows the error in red and runs resetRunnable after 1.6 seconds.
    public final void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusText.setText(error);
        // The two-argument getColor needs API 23, which matches the TargetApi level above.
        statusText.setTextColor(statusText.getResources().getColor(R.color.red, null));
        // Removing the pending reset first means repeated errors restart the delay rather than
        // stacking several resets.
        statusText.removeCallbacks(resetRunnable);
        statusText.postDelayed(resetRunnable, 1600);
    }
}
