package app.fingerprint.dialog;

import a.m.a.v;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.FingerprintAuthHelper;
import app.util.FingerprintKeyManager;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

@TargetApi(23)
public class BaseFingerprintDialogFragment extends a.m.a.e_2 {

    protected FingerprintKeyManager fingerprintManager;
    protected FingerprintAuthHelper authenticator;
    protected boolean encrypt;
    protected String title;
    protected String message;
    protected int requestCode;

    protected a.i.d.a.b_2.c_2 cryptoObject = null;

    /**
     * The dismiss message is cleared only when B is true, and before super.A() runs.
     */
    @Override
    public void A() {
        if (ea != null && B) {
            ea.setDismissMessage(null);
        }
        super.A();
    }

    /**
     * a(false, false) runs first, then every callback is told of the cancel with requestCode.
     */
    public void cancelAuthentication() {
        a(false, false);
        notifyCallbacksCancelled();
    }

    @Override
    public void C() {
        // Stop listening for fingerprints
        a.i.f.a_2 cancellationSignal = authenticator.cancellationSignal;
        if (cancellationSignal != null) {
            // Set before the signal is cancelled, so the flag is in place whenever the
            // cancellation is reported.
            authenticator.selfCancelled = true;
            cancellationSignal.a();
            // Cleared so a second call skips the cancel.
            authenticator.cancellationSignal = null;
        }
        super.C();
    }

    @Override
    public void D() {
        // Manager and helper are rebuilt on every call. The helper receives iconView and
        // statusText as they are now; later changes to these fields do not reach it.
        fingerprintManager = new FingerprintKeyManager(g());
        authenticator = new FingerprintAuthHelper(fingerprintManager.fingerprintManager, iconView, statusText
                , new FingerprintListenerAdapter(this));

        startAuthentication();
        super.D();

    }

    // View
    protected TextView statusText;
    protected TextView descriptionText;
    protected ImageView iconView;

    public interface FingerprintCallback {

        void onAuthenticated(int requestCode, Cipher cipher);

        void onCancelled(int requestCode);

    }

    /**
     * The base versions of onCryptoObjectReady and startAuthentication throw NullPointerException,
     * so subclasses must override both.
     */
    public void onCryptoObjectReady(a.i.d.a.b_2.c_2 cryptoObject) {
        // Override This
        throw null;
    }

    public void startAuthentication() {
        // OVERRIDE This
        throw null;
    }

    /**
     * Same order as for button callbacks: u() first, then g(); both are notified if both implement
     * FingerprintCallback.
     */
    private List<FingerprintCallback> collectFingerprintCallbacks() {
        List<FingerprintCallback> callbacks = new ArrayList<>();
        a.m.a.h f = u();
        if (f instanceof FingerprintCallback) {
            callbacks.add((FingerprintCallback) f);
        }
        a.m.a.i act = g();
        if (act instanceof FingerprintCallback) {
            callbacks.add((FingerprintCallback) act);
        }
        return callbacks;
    }

    static a.i.d.a.b_2.c_2 getCryptoObject(BaseFingerprintDialogFragment baseFingerprintDialogFragment) {
        return baseFingerprintDialogFragment.cryptoObject;
    }

    /**
     * The cipher is passed unchanged to every callback, with this fragment's requestCode.
     */
    static void notifyAuthenticated(BaseFingerprintDialogFragment baseFingerprintDialogFragment, Cipher cipher) {
        List<FingerprintCallback> callbacks = baseFingerprintDialogFragment.collectFingerprintCallbacks();
        for (FingerprintCallback callback : callbacks) {
            callback.onAuthenticated(baseFingerprintDialogFragment.requestCode, cipher);
        }
    }


    public final void notifyCallbacksCancelled() {
        List<FingerprintCallback> callbacks = collectFingerprintCallbacks();
        for (FingerprintCallback callback : callbacks) {
            callback.onCancelled(requestCode);
        }
    }

    static void notifyCancelled(BaseFingerprintDialogFragment baseFingerprintDialogFragment) {
        baseFingerprintDialogFragment.notifyCallbacksCancelled();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        B = true;
        v s = this.s;
        if (s != null) {
            s.a(this);
        } else {
            C_2 = true;
        }

        // Setup dialog fragment
        ba = false;

        if (ea != null) {
            // The back key cannot dismiss the dialog. Cancelling is left to the explicit paths,
            // which notify callbacks.
            ea.setCancelable(false);
        }

        // Make sure style is not spoiled!
        Z = 0;
        if (Z == 2 || Z == 3) {
            aa = android.R.style.Theme_Panel;
        }
        // The theme always ends as Theme_Material_Light_Dialog, whatever was set before.
        aa = android.R.style.Theme_Material_Light_Dialog;

    }
}
