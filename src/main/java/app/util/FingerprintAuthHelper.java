/*
 * Drives a fingerprint prompt: it starts authentication, shows status and errors in an icon and a
 * text view, and hands outcomes to runnables. startListening must come first, since it creates the
 * CancellationSignal and clears selfCancelled. Help messages, failures and errors all show red
 * text through showError. A hard error also schedules FingerprintStopRunnable, and success posts
 * FingerprintAuthenticateRunnable.
 */
package app.util;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthHelper extends FingerprintManagerCompat.AuthenticationCallback {
    public final FingerprintCallback callback;
    public final FingerprintManagerCompat fingerprintManager;
    public final ImageView iconView;
    public final TextView statusText;
    public CancellationSignal cancellationSignal;
    /**
     * While true, onAuthenticationError shows nothing; startListening resets it to false.
     */
    public boolean selfCancelled;

    public Runnable resetRunnable = new FingerprintHintRunnable(this);

    public interface FingerprintCallback {
    }

    public FingerprintAuthHelper(FingerprintManagerCompat fingerprintManager, ImageView iconView, TextView statusText, FingerprintCallback callback) {
        super();
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.statusText = statusText;
        this.callback = callback;

    }

    public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        // This object is passed as the callback, so the overrides below receive the authentication
        // outcome.
        fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, this, null);
        iconView.setImageResource(R.drawable.ic_fp_40px);
        statusText.setText(statusText.getResources().getString(R.string.touch_sensor));
    }

    // Shows the error in red and runs resetRunnable after 1.6 seconds.
    public final void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusText.setText(error);
        statusText.setTextColor(statusText.getResources().getColor(R.color.red, null));
        // Removing the pending reset first keeps only one queued, so repeated errors restart the
        // 1.6 second wait.
        statusText.removeCallbacks(resetRunnable);
        statusText.postDelayed(resetRunnable, 1600);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!selfCancelled) {
            showError(errString);
            // The stop runnable fires after the same 1.6 seconds that the error text stays up.
            iconView.postDelayed(new FingerprintStopRunnable(this), 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // Cancels a reset queued by an earlier error so it does not run after success.
        statusText.removeCallbacks(resetRunnable);
        iconView.post(new FingerprintAuthenticateRunnable(this, result));
    }
}
