package app.fingerprint.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintEnableDialogFragment extends BaseFingerprintDialogFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Creates a new builder for the arguments of this dialog fragment.
     * Use this to create and configure a new fragment instance.  When all
     * arguments are configured, call the {@link Builder#build()} method
     * to create the fragment instance.
     *
     * @return A new builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onDestroyView() {
        // Clears view references after super.onDestroyView(), so internalFindViewById returns null
        // and the old views are not kept.
        super.onDestroyView();
        rootView = null;
        statusText = null;
        descriptionText = null;
        iconView = null;
    }

    @Override
    public void startAuthentication() {
        // Crypto setup is handed to the background executor instead of being run in this method.
        BackgroundExecutor.Task task = new InitCryptoObjectTask(this, "", 0L, "initCryptoObject");
        BackgroundExecutor.execute(task);
    }

    @SuppressWarnings({"unchecked", "Reachability"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    /**
     * Builder class for creating new instances of this fragment with arguments.
     */
    public static class Builder
            extends FragmentBuilder<Builder, BaseFingerprintDialogFragment> {

        public BaseFingerprintDialogFragment build() {
            // Declared as the base type, but the object is always a
            // FingerprintEnableDialogFragment.
            BaseFingerprintDialogFragment fragment = new FingerprintEnableDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
        public Builder setTitle(String title) {
            // Key names must match those read in onCreate. A key never set leaves the field
            // unchanged there.
            args.putString("title", title);
            return this;
        }

        @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
        public Builder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
        public Builder setEncrypt(boolean encrypt) {
            args.putBoolean("encrypt", encrypt);
            return this;
        }

        @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
        public Builder setRequestCode(int requestCode) {
            args.putInt("requestCode", requestCode);
            return this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's notifier current while it is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args = getArguments();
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
        super.onCreate(savedInstanceState);
        // Restored after super.onCreate, so the previous notifier is current once creation ends.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The fingerprint layout is inflated only when super returns no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fingerprint_enable, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // An id missing from the layout gives null. descriptionText must exist, because setText
        // below has no null check.
        statusText = finder.internalFindViewById(R.id.fingerprintStatus);
        descriptionText = finder.internalFindViewById(R.id.fingerprintDescription);
        iconView = finder.internalFindViewById(R.id.fingerprintIcon);

        View cancelButton = finder.internalFindViewById(R.id.cancelButton);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }

        // The dialog is used without a null check, so it must exist before the views are bound.
        getDialog().setTitle(title);
        descriptionText.setText(message);
    }

    /**
     * Does nothing unless isAdded(). In encrypt mode the encryption crypto object is stored but
     * null is passed on; in decrypt mode the stored object is passed.
     */
    public static void initCryptoObject(final FingerprintEnableDialogFragment fragment) {
        if (fragment.isAdded()) {
            if (fragment.encrypt) {
                fragment.cryptoObject = fragment.keyManager.getEncryptionCrypto();
                fragment.onCryptoObjectReady(null);
            } else {
                fragment.cryptoObject = fragment.keyManager.getDecryptionCrypto();
                fragment.onCryptoObjectReady(fragment.cryptoObject);
            }
        }
    }

    @Override
    public void onCryptoObjectReady(androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject) {
        // Zero delay; the crypto object is handled by AuthenticateRunnable rather than in this
        // call.
        UiThreadExecutor.runTask("", new AuthenticateRunnable(this, cryptoObject), 0L);
    }

    static void handleCryptoResult(final FingerprintEnableDialogFragment fragment, androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject) {
        if (fragment.isAdded()) {
            // Only decrypt mode needs a crypto object; in encrypt mode initCryptoObject always passes
            // null.
            if (!fragment.encrypt && cryptoObject == null) {
                // Can this ever happen?
                fragment.cancelAuthentication();
                return;
            }

            // Reached whenever isAdded() is true, with a crypto object that may be null.
            fragment.authenticator.startListening(cryptoObject);
        }

    }

}
