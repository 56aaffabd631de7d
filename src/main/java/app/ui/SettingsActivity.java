/*
 * Hosts the settings preferences and handles the callbacks of the fingerprint login flow. onCreate
 * adds the preference fragment or, after a restore, finds the one the fragment manager recreated.
 * The fragment inflates its preferences into the "UserPrefs" file and fills the sync period
 * labels. updatePreferences then binds listeners, summaries and switch states from
 * UserPreferences. Authenticating stores the current login with an encrypted password and
 * cancelling clears it. Both then refresh the fragment so the fingerprint switch shows what was
 * stored.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import app.fingerprint.dialog.AlertDialogFragment;
import app.fingerprint.dialog.BaseFingerprintDialogFragment;
import app.message.di.UserPreferences;
import app.util.AppHelpers;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.SettingsActivity_;
import com.pelrilio.imxmessages.activities.StringListActivity_;
import com.pelrilio.imxmessages.model.SenderTypeList;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Settings screen that hosts the preference fragment. After each fingerprint or dialog callback it
 * refreshes the preferences so the fingerprint switch matches what is stored.
 */
public class SettingsActivity extends BaseActivity implements BaseFingerprintDialogFragment.FingerprintCallback, AlertDialogFragment.ButtonCallback {
    /**
     * Static and shared with the fragment, which sets it as its preference file name before
     * inflating.
     */
    public static String prefsName = "UserPrefs";
    public UserPreferences userStore;
    /**
     * Set in onCreate; the callbacks refresh through it, so they need it to be set first.
     */
    public SettingsPreferenceFragment preferenceFragment;

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(R.string.settings_title);
    }

    /**
     * All three fingerprint fields are cleared. The stored username then no longer matches the
     * current user, so the switch shows off after the refresh.
     */
    @Override
    public void onCancelled(int requestCode) {
        // Clear the stored fingerprint login data
        userStore.getEditor()
                .getFingerprintUrlPref().put(null).getFingerprintUsernamePref().put(null).getFingerprintPasswordPref().put(null).apply();
        SettingsPreferenceFragment.refreshPreferences(preferenceFragment);
        showProgress(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the fragment manager has already re-added the fragment, so adding another
        // here would stack two copies.
        if (savedInstanceState != null) {
            preferenceFragment = (SettingsPreferenceFragment) getSupportFragmentManager().findFragmentById(R.id.contentLayout);
            return;
        }
        SettingsActivity_.SettingsPreferenceFragment_.FragmentBuilder fragmentBuilder = SettingsActivity_.SettingsPreferenceFragment_.fragmentBuilder();
        SettingsActivity_.SettingsPreferenceFragment_ fragment = new SettingsActivity_.SettingsPreferenceFragment_();
        // The builder supplies only the arguments; the fragment itself is constructed directly.
        fragment.setArguments(fragmentBuilder.args());
        preferenceFragment = fragment;
        // The preference fragment is placed into contentLayout each time the activity is created.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.contentLayout, preferenceFragment, null);
        // commit runs later on the main thread, so the fragment's preferences exist only after the
        // transaction executes and the fragment is created.
        transaction.commit();
    }

    /**
     * LoginActivity.password is encrypted with the cipher that the fingerprint authentication
     * unlocked. Account and username come from the current login so updatePreferences can match
     * them later.
     */
    @Override
    public void onAuthenticated(int requestCode, Cipher cipher) {
        // Store the current login together with the secret encrypted by the authenticated cipher
        userStore.getEditor()
                .getFingerprintUrlPref().put(userStore.getLoginSystemUrlPref().get()).getFingerprintUsernamePref()
                .put(userStore.getUserNamePref().get()).getFingerprintPasswordPref().put(AppHelpers.encrypt(cipher, logoutHelper.password)).apply();
        SettingsPreferenceFragment.refreshPreferences(preferenceFragment);
        showProgress(false);
    }

    /**
     * A dismissed dialog still refreshes, so a switch the user toggled goes back to the stored
     * state.
     */
    @Override
    public void onButtonClick(int requestCode, int which) {
        // Neither requestCode nor which is read, so every button refreshes the same way.
        SettingsPreferenceFragment.refreshPreferences(preferenceFragment);
    }

    /**
     * Static, so the framework can recreate it on its own after a restore.
     */
    public static class SettingsPreferenceFragment extends PreferenceFragmentCompat {
        /**
         * Set in onCreatePreferences and null before that; getStore returns it as it is.
         */
        public UserPreferences store;
        /**
         * LinkedHashMap keeps insertion order, so the pickers list periods from shortest to
         * longest. Keys are sync intervals in milliseconds.
         */
        public final HashMap<Long, String> periodLabels = new LinkedHashMap<>();


        /**
         * Opens the string picker with every period label and hints the label of the current inbox
         * interval. Inbox uses request code 1001 and sent uses 1002, so the two results can be
         * told apart.
         */
        public final Preference.OnPreferenceClickListener inboxClickListener = preference -> {
            // A fresh UserPreferences is read on each click, so the hint follows the latest stored
            // interval.
            UserPreferences store = new UserPreferences(getActivity());
            StringListActivity_.IntentBuilder builder = StringListActivity_.intent(this);
            builder.title(getString(R.string.settings_inbox_title));
            // Copied in map order, so the shortest period comes first.
            ArrayList<String> items = new ArrayList<>(periodLabels.values());
            builder.extra("items", items);
            // The hint is null when the stored interval matches no key.
            builder.hint(periodLabels.get(store.getInboxSyncInterval().get()));
            builder.startForResult(1001);
            return true;
        };
        /**
         * Same as inboxClickListener, but with the sent interval, the sent title and code 1002.
         */
        public final Preference.OnPreferenceClickListener sentClickListener = preference -> {
            UserPreferences store = new UserPreferences(getActivity());
            StringListActivity_.IntentBuilder builder = StringListActivity_.intent(this);
            builder.title(getString(R.string.settings_sent_title));
            ArrayList<String> items = new ArrayList<>(periodLabels.values());
            builder.extra("items", items);
            builder.hint(periodLabels.get(store.getSentSyncInterval().get()));
            builder.startForResult(1002);
            return true;
        };

        /**
         * Writes the switch's new value directly to defaultSenderIsSystem. Returning true lets the
         * switch accept the change.
         */
        public final Preference.OnPreferenceChangeListener senderChangeListener = (preference, newValue) -> {
            UserPreferences.Editor editor = new UserPreferences(getActivity()).getEditor();
            BooleanPrefEditorField<?> senderField = editor.getDefaultSenderIsSystemPref();
            // A SwitchPreference passes its new state as a Boolean.
            boolean isSystem = (Boolean) newValue;
            senderField.put(isSystem);
            editor.apply();
            return true;
        };
        /**
         * Attached to the fingerprint switch only when updatePreferences finds the device ready.
         */
        public final Preference.OnPreferenceClickListener fingerprintListener = new FingerprintPreferenceListener(this);

        public static void refreshPreferences(SettingsPreferenceFragment fragment) {
            // Works on the fragment's current preferences, so onCreatePreferences must have run
            // first.
            fragment.updatePreferences();
        }

        public static UserPreferences getStore(SettingsPreferenceFragment fragment) {
            return fragment.store;
        }

        /**
         * Inflates activity_settings against the "UserPrefs" file rather than the default shared
         * preferences.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // updatePreferences reads this field for the default sender switch.
            store = new UserPreferences(getActivity());
            // The file name must be set before inflation so preferences read and write there.
            getPreferenceManager().setSharedPreferencesName(prefsName);
            // A rootKey shows only that nested screen, and the preference under that key must
            // itself be a PreferenceScreen.
            setPreferencesFromResource(R.xml.activity_settings, rootKey);

            // Keys are in milliseconds: two weeks = 14 × 86,400,000 = 1,209,600,000. A month
            // counts as 31 days (2,678,400,000), three months as 93 days, six as 186, one year as
            // 365 and two years as 730. A stored interval must equal a key exactly or its label
            // lookup gives null.
            periodLabels.put(1209600000L, getResources().getQuantityString(
                    R.plurals.num_weeks, 2, 2));
            // From here the keys exceed Integer.MAX_VALUE (2,147,483,647), which is why they carry
            // the L suffix. Putting the same key again on a later call replaces the label but
            // keeps the first order, since re-inserting into a LinkedHashMap leaves the order
            // unchanged.
            periodLabels.put(2678400000L, getResources().getQuantityString(
                    R.plurals.num_months, 1, 1));
            // 93 × 86,400,000 = 8,035,200,000.
            periodLabels.put(8035200000L, getResources().getQuantityString(
                    R.plurals.num_months, 3, 3));
            periodLabels.put(16070400000L, getResources().getQuantityString(
                    R.plurals.num_months, 6, 6));
            // 365 × 86,400,000 = 31,536,000,000.
            periodLabels.put(31536000000L, getResources().getQuantityString(
                    R.plurals.num_years, 1, 1));
            periodLabels.put(63072000000L, getResources().getQuantityString(
                    R.plurals.num_years, 2, 2));

            // Labels must be filled before this call, which uses them for the summaries.
            updatePreferences();
            int tintColor = ContextCompat.getColor(getActivity(), R.color.textColorSecondary);
            // Tinting starts at the root screen, which is a PreferenceGroup, so every category
            // below it is walked.
            tintPreferences(getPreferenceScreen(), tintColor);
        }

        /**
         * Returns the key of the first entry in iteration order whose value equals searchVal, or
         * null if none matches. searchVal must not be null.
         */
        public static <T, E> T findKeyByValue(Map<T, E> map, E searchVal) {
            // Example: with A→1, B→2, C→1 in that order, searching for 1 returns A.
            for (Map.Entry<T, E> entry : map.entrySet()) {
                if (searchVal.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
            return null;
        }

        /**
         * Recurses through groups and tints only leaf icons. SRC_IN keeps each icon's shape but
         * paints it in the given colour.
         */
        public static void tintPreferences(Preference preference, int color) {
            // A group's own icon is left as it is; only its children are visited.
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup group = (PreferenceGroup) preference;
                for (int i = 0; i < group.getPreferenceCount(); i++) {
                    tintPreferences(group.getPreference(i), color);
                }
            } else {
                Drawable icon = preference.getIcon();
                if (icon != null) {
                    // The filter is set on the drawable object itself.
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        /**
         * Rebinds listeners, summaries and switch states from storage. Runs after every
         * fingerprint or dialog callback, so it must be safe to repeat.
         */
        public final void updatePreferences() {
            // Both keys must exist in activity_settings; a missing one gives null here and the
            // next lines throw.
            Preference inbox = findPreference(getString(R.string.setting_key_inbox));
            Preference sent = findPreference(getString(R.string.setting_key_sent));

            inbox.setOnPreferenceClickListener(inboxClickListener);
            sent.setOnPreferenceClickListener(sentClickListener);

            // Checked on every refresh, so the switch shows or hides as this state changes.
            boolean hasSystemSenders = SenderTypeList.hasSystemAsSender();
            SwitchPreference defaultSenderSetting = findPreference(
                    getString(R.string.setting_key_sender));
            // Without system senders, the switch gets no change listener and its stored value is
            // not loaded.
            if (hasSystemSenders) {
                // This reads the field set in onCreatePreferences; the local store declared below
                // shadows the field from that point on.
                defaultSenderSetting.setChecked(store.getDefaultSenderIsSystemPref().get());
                defaultSenderSetting.setOnPreferenceChangeListener(senderChangeListener);
            } else {
                defaultSenderSetting.setVisible(false);
            }

            UserPreferences store = new UserPreferences(getActivity());
            // A null label leaves the summary empty.
            inbox.setSummary(periodLabels.get(store.getInboxSyncInterval().get()));
            sent.setSummary(periodLabels.get(store.getSentSyncInterval().get()));

            SwitchPreference fingerprintSetting = findPreference(getString(R.string.setting_key_fingerprint));
            PreferenceCategory loginSetting = findPreference(getString(R.string.setting_key_login));

            boolean devicePrereqs = false;
            // Fingerprint APIs need API 23; below that, devicePrereqs stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context = getActivity();
                // Only the lookup is tested; the KeyStore itself is not kept.
                try {
                    // A missing AndroidKeyStore provider surfaces as IllegalStateException instead
                    // of quietly hiding the option.
                    KeyStore.getInstance("AndroidKeyStore");
                } catch (KeyStoreException e) {
                    throw new IllegalStateException("Failed to get an instance of KeyStore", e);
                }
                // getSystemService(Class) itself needs API 23, which the outer check covers.
                KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
                // Fingerprint login needs hardware, a secure lock screen and an enrolled fingerprint
                boolean fingerprintReady;
                try {
                    FingerprintManager hardwareManager;
                    // Inside this block the SDK test is always true; a null FingerprintManager
                    // counts as no hardware.
                    boolean hardwareDetected = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (hardwareManager = context.getSystemService(FingerprintManager.class)) != null
                            && hardwareManager.isHardwareDetected();
                    if (hardwareDetected && keyguardManager.isKeyguardSecure()) {
                        FingerprintManager enrolledManager;
                        fingerprintReady = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && (enrolledManager = context.getSystemService(FingerprintManager.class)) != null
                                && enrolledManager.hasEnrolledFingerprints();
                    } else {
                        fingerprintReady = false;
                    }
                } catch (SecurityException e) {
                    // FingerprintManager throws SecurityException when the fingerprint permission
                    // is missing, and that case counts as not ready.
                    fingerprintReady = false;
                }
                if (fingerprintReady) {
                    fingerprintSetting.setOnPreferenceClickListener(fingerprintListener);
                    // Must not be null, since equalsIgnoreCase is called on it.
                    String userName = store.getUserNamePref().get();
                    String fingerprintUserName = store.getFingerprintUsernamePref().get();
                    // The switch is on only when the saved fingerprint login belongs to the
                    // current user, compared case-insensitively. A cleared (null) stored name
                    // gives false.
                    fingerprintSetting.setChecked(userName.equalsIgnoreCase(fingerprintUserName));
                    // Only this path sets it to true.
                    devicePrereqs = true;
                }
            }
            // The switch and the login category both follow devicePrereqs.
            fingerprintSetting.setVisible(devicePrereqs);
            // The switch is enabled on every refresh, whatever state it was left in.
            fingerprintSetting.setEnabled(true);
            loginSetting.setVisible(devicePrereqs);
        }
    }
}
