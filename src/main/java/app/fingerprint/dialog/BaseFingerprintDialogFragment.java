/*
 * Base for fingerprint dialogs whose instance is retained across activity recreation. On each
 * onResume it builds a fresh key manager and auth helper from the current activity and view
 * fields, then calls startAuthentication, which subclasses override. onPause stops any listening
 * in progress through the helper's cancellation signal. Results go to the target fragment and then
 * to the host activity, if either implements FingerprintCallback, tagged with requestCode.
 * cryptoObject is shared state that subclasses fill and that static accessors expose to helper
 * classes in the package.
 */
package app.fingerprint.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.FingerprintAuthHelper;
import app.util.FingerprintKeyManager;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

@TargetApi(Build.VERSION_CODES.M)
public class BaseFingerprintDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Replaced on every onResume, so it always belongs to the current activity.
     */
    protected FingerprintKeyManager keyManager;
    protected FingerprintAuthHelper authenticator;
    protected boolean encrypt;
    protected String title;
    protected String message;
    protected int requestCode;

    protected androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject = null;

    /**
     * The dismiss message is cleared only for a retained instance, before super.onDestroyView().
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * dismiss() runs first, then every callback is told of the cancel with requestCode.
     */
    public void cancelAuthentication() {
        dismiss();
        notifyCallbacksCancelled();
    }

    @Override
    public void onPause() {
        // Stop listening for fingerprints
        androidx.core.os.CancellationSignal cancellationSignal = authenticator.cancellationSignal;
        // A null signal means nothing is listening, so a second onPause skips this block.
        // selfCancelled is set before cancel() so it is already true when any callback that the
        // cancel triggers runs.
        if (cancellationSignal != null) {
            authenticator.selfCancelled = true;
            cancellationSignal.cancel();
            authenticator.cancellationSignal = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The instance outlives its activity because it is retained, so both helpers are rebuilt
        // here from getActivity(). The view fields are passed exactly as they stand at this point.
        keyManager = new FingerprintKeyManager(getActivity());
        authenticator = new FingerprintAuthHelper(keyManager.fingerprintManager, iconView, statusText
                , new FingerprintListenerAdapter(this));

        // Authentication is started before super.onResume is called.
        startAuthentication();
        super.onResume();

    }

    // View
    protected TextView statusText;
    protected TextView descriptionText;
    protected ImageView iconView;

    public interface FingerprintCallback {

        void onAuthenticated(int requestCode, Cipher cipher);

        void onCancelled(int requestCode);

    }

    public void onCryptoObjectReady(androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject) {
        // Override This
        throw null;
    }

    public void startAuthentication() {
        // OVERRIDE This
        throw null;
    }

    /**
     * Same order as for button callbacks: target fragment, then activity; both are told if both
     * FingerprintCallback.
     */
    private List<FingerprintCallback> collectFingerprintCallbacks() {
        List<FingerprintCallback> callbacks = new ArrayList<>();
        androidx.fragment.app.Fragment f = getTargetFragment();
        if (f instanceof FingerprintCallback) {
            callbacks.add((FingerprintCallback) f);
        }
        androidx.fragment.app.FragmentActivity act = getActivity();
        if (act instanceof FingerprintCallback) {
            callbacks.add((FingerprintCallback) act);
        }
        return callbacks;
    }

    /**
     * Static accessor through which package helper classes read the crypto object a subclass
     * stored.
     */
    public static androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject getCryptoObject(BaseFingerprintDialogFragment baseFingerprintDialogFragment) {
        return baseFingerprintDialogFragment.cryptoObject;
    }

    /**
     * Every callback gets the same cipher and the fragment's requestCode; if the list is empty,
     * nothing happens.
     */
    public static void notifyAuthenticated(BaseFingerprintDialogFragment baseFingerprintDialogFragment, Cipher cipher) {
        List<FingerprintCallback> callbacks = baseFingerprintDialogFragment.collectFingerprintCallbacks();
        for (FingerprintCallback callback : callbacks) {
            callback.onAuthenticated(baseFingerprintDialogFragment.requestCode, cipher);
        }
    }


    /**
     * An empty list makes this a no-op; final keeps subclasses from changing how a cancel is
     * reported.
     */
    public final void notifyCallbacksCancelled() {
        List<FingerprintCallback> callbacks = collectFingerprintCallbacks();
        for (FingerprintCallback callback : callbacks) {
            callback.onCancelled(requestCode);
        }
    }

    /**
     * Static alias that lets helper classes trigger the cancel notification.
     */
    public static void notifyCancelled(BaseFingerprintDialogFragment baseFingerprintDialogFragment) {
        baseFingerprintDialogFragment.notifyCallbacksCancelled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because fields survive activity recreation, onResume must rebuild anything that holds
        // the activity.
        setRetainInstance(true);

        // Setup dialog fragment
            // The back key cannot dismiss the dialog. Cancelling is left to the explicit paths,
            // which notify callbacks.
        setCancelable(false);

        // Make sure style is not spoiled!
        // The theme always ends as Theme_Material_Light_Dialog, whatever was set before.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

    }
}
