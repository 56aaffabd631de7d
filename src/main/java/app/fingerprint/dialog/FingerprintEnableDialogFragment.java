package app.fingerprint.dialog;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrilio.imxmessages.R;

@TargetApi(23)
public final class FingerprintEnableDialogFragment extends BaseFingerprintDialogFragment implements f.a.a.c.a_2, f.a.a.c.b_2 {
    private View rootView;
    private final f.a.a.c.c_2 viewHelper = new f.a.a.c.c_2();

    /**
     * Creates a new builder for the arguments of this dialog fragment.
     * Use this to create and configure a new fragment instance.  When all
     * arguments are configured, call the {@link FingerprintEnableBuilder#a()} method
     * to create the fragment instance.
     *
     * @return A new builder.
     */
    public static FingerprintEnableBuilder newBuilder() {
        return new FingerprintEnableBuilder();
    }

    @Override
    public void A() {
        // Clears view references after super.A(), so a(int) returns null and the old views are not
        // kept.
        super.A();
        rootView = null;
        statusText = null;
        descriptionText = null;
        iconView = null;
    }

    @Override
    public void startAuthentication() {
        // Crypto setup is handed to f.a.a.b_2.a instead of being run in this method.
        f.a.a.b_2.a_2 task = new InitCryptoObjectTask(this, "", 0L, "initCryptoObject");
        f.a.a.b_2.a(task);
    }

    @SuppressWarnings({"unchecked", "Reachability"})
    @Override
    public <T extends View> T a(int id) {
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    /**
     * Builder class for creating new instances of this fragment with arguments.
     */
    public static class FingerprintEnableBuilder
            extends f.a.a.a.c_2<FingerprintEnableBuilder, BaseFingerprintDialogFragment> {

        public BaseFingerprintDialogFragment a() {
            // Declared as the base type, but the object is always a
            // FingerprintEnableDialogFragment.
            BaseFingerprintDialogFragment fragment = new FingerprintEnableDialogFragment();
            fragment.e(a);
            return fragment;
        }

        @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
        public FingerprintEnableBuilder setTitle(String title) {
            // Key names must match those read in b(Bundle). A key never set leaves the field
            // unchanged there.
            a.putString("title", title);
            return this;
        }

        @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
        public FingerprintEnableBuilder setMessage(String message) {
            a.putString("message", message);
            return this;
        }

        @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
        public FingerprintEnableBuilder setEncrypt(boolean encrypt) {
            a.putBoolean("encrypt", encrypt);
            return this;
        }

        @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
        public FingerprintEnableBuilder setRequestCode(int requestCode) {
            a.putInt("requestCode", requestCode);
            return this;
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        // Make this fragment's notifier current while it is created
        f.a.a.c.c_2 prevHelper = f.a.a.c.c_2.a;
        f.a.a.c.c_2.a = viewHelper;
        f.a.a.c.c_2.a((f.a.a.c.b_2) this);
        Bundle args = g_3;
        // With no arguments the defaults stay: encrypt false, requestCode 0, title and message
        // null.
        if (args != null) {
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
            if (args.containsKey("message")) {
                message = args.getString("message");
            }
            if (args.containsKey("encrypt")) {
                encrypt = args.getBoolean("encrypt");
            }
            if (args.containsKey("requestCode")) {
                requestCode = args.getInt("requestCode");
            }
        }
        super.b(savedInstanceState);
        // Restored after super.b, so the previous helper is current again once creation ends.
        f.a.a.c.c_2.a = prevHelper;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.a(inflater, container, savedInstanceState);
        // The fingerprint layout is inflated only when super returns no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fingerprint_enable, container, false);
        }

        return rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        viewHelper.a((f.a.a.c.a_2) this);
    }

    @Override
    public void a(f.a.a.c.a_2 finder) {
        // An id missing from the layout gives null. descriptionText must exist, because setText
        // below has no null check.
        statusText = finder.a(R.id.fingerprintStatus);
        descriptionText = finder.a(R.id.fingerprintDescription);
        iconView = finder.a(R.id.fingerprintIcon);

        View cancelButton = finder.a(R.id.cancelButton);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }

        // ea is used without a null check, so it must be set before the views are bound.
        ea.setTitle(title);
        descriptionText.setText(message);
    }

    /**
     * Does nothing unless w() is true. In encrypt mode the encryption crypto object is stored but
     * null is passed on; in decrypt mode the stored object is passed.
     */
    public static void authenticate(final FingerprintEnableDialogFragment fragment) {
        if (fragment.w()) {
            if (fragment.encrypt) {
                fragment.cryptoObject = fragment.fingerprintManager.getEncryptionCrypto();
                fragment.onCryptoObjectReady(null);
            } else {
                fragment.cryptoObject = fragment.fingerprintManager.getDecryptionCrypto();
                fragment.onCryptoObjectReady(fragment.cryptoObject);
            }
        }
    }

    @Override
    public void onCryptoObjectReady(a.i.d.a.b_2.c_2 cryptoObject) {
        // Zero delay; the crypto object is handled by AuthenticateRunnable rather than in this
        // call.
        f.a.a.d_2.a("", new AuthenticateRunnable(this, cryptoObject), 0L);
    }

    static void handleCryptoResult(final FingerprintEnableDialogFragment fragment, a.i.d.a.b_2.c_2 cryptoObject) {
        if (fragment.w()) {
            // Only decrypt mode needs a crypto object; in encrypt mode authenticate always passes
            // null.
            if (!fragment.encrypt && cryptoObject == null) {
                // Can this ever happen?
                fragment.cancelAuthentication();
            }

            // Reached whenever w() is true, with a crypto object that may be null.
            fragment.authenticator.startListening(cryptoObject);
        }

    }

}
