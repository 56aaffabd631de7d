package app.ui;

import a.b.a.b_2;
import a.r.p;
import a.r.v;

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

import f.a.a.b.j;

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
public class SettingsFragment extends BaseActivity implements BaseFingerprintDialogFragment.FingerprintCallback, AlertDialogFragment.ButtonCallback {
    public static String prefsName = "UserPrefs";
    public UserPreferences userStore;
    public SettingsPreferenceFragment preferenceFragment;

    @Override
    public void configureActionBar(b_2 actionBar) {
        super.configureActionBar(actionBar);
        actionBar.c(R.string.settings_title);
    }

    /**
     * All three fingerprint fields are cleared. The stored username then no longer matches the
     * current user, so the switch shows off after the refresh.
     */
    @Override
    public void onFingerprintDisabled(int requestCode) {
        // Clear the stored fingerprint login data
        j.a(((UserPreferences.PreferencesEditor) ((UserPreferences.PreferencesEditor) ((UserPreferences.PreferencesEditor) userStore.edit()
                .fingerprintAccount().a(null)).fingerprintUsername().a(null)).fingerprintSecret().a(null)).a);
        SettingsPreferenceFragment.refreshPreferences(preferenceFragment);
        showProgress(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.a.a.a.c_2 fragmentBuilder = SettingsActivity_.SettingsPreferenceFragment_.builder();
        SettingsActivity_.SettingsPreferenceFragment_ fragment = new SettingsActivity_.SettingsPreferenceFragment_();
        fragment.e(fragmentBuilder.a);
        preferenceFragment = fragment;
        // The preference fragment is placed into contentLayout each time the activity is created.
        a.m.a.C transaction = i().a();
        transaction.a(R.id.contentLayout, preferenceFragment, null);
        transaction.a();
    }

    /**
     * LoginActivity.password is encrypted with the cipher that the fingerprint authentication
     * unlocked. Account and username come from the current login so updatePreferences can match
     * them later.
     */
    @Override
    public void onFingerprintAuthenticated(int requestCode, Cipher cipher) {
        // Store the current login together with the secret encrypted by the authenticated cipher
        j.a(((UserPreferences.PreferencesEditor) ((UserPreferences.PreferencesEditor) ((UserPreferences.PreferencesEditor) userStore.edit()
                .fingerprintAccount().a((String) userStore.getAccountPref().b())).fingerprintUsername()
                .a((String) userStore.getUserNamePref().b())).fingerprintSecret().a(a.b.a.D.a(cipher, LoginActivity.password))).a);
        SettingsPreferenceFragment.refreshPreferences(preferenceFragment);
        showProgress(false);
    }

    /**
     * A dismissed dialog still refreshes, so a switch the user toggled goes back to the stored
     * state.
     */
    @Override
    public void onDialogDismissed(int requestCode, int which) {
        SettingsPreferenceFragment.refreshPreferences(preferenceFragment);
    }

    public static class SettingsPreferenceFragment extends p {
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
        public final Preference.d_2 inboxClickListener = preference -> {
            UserPreferences store = new UserPreferences(g());
            StringListActivity_.IntentBuilder_ builder = StringListActivity_.intent(this);
            builder.title(c(com.pelrilio.imxmessages.R.string.settings_inbox_title));
            ArrayList<String> items = new ArrayList<>(periodLabels.values());
            builder.b.putExtra("items", items);
            builder.hint(periodLabels.get(store.getInboxSyncInterval().b()));
            builder.a(1001);
            return true;
        };
        public final Preference.d_2 sentClickListener = preference -> {
            UserPreferences store = new UserPreferences(g());
            StringListActivity_.IntentBuilder_ builder = StringListActivity_.intent(this);
            builder.title(c(com.pelrilio.imxmessages.R.string.settings_sent_title));
            ArrayList<String> items = new ArrayList<>(periodLabels.values());
            builder.b.putExtra("items", items);
            builder.hint(periodLabels.get(store.getSentSyncInterval().b()));
            builder.a(1002);
            return true;
        };

        /**
         * Writes the switch's new value directly to defaultSenderIsSystem. Returning true lets the
         * switch accept the change.
         */
        public final Preference.c_2 senderChangeListener = (preference, newValue) -> {
            UserPreferences.PreferencesEditor editor = new UserPreferences(g()).edit();
            f.a.a.b.a_2 senderField = new f.a.a.b.c_2<>(editor, "defaultSenderIsSystem");
            boolean isSystem = (Boolean) newValue;
            senderField.a.a.putBoolean(senderField.b, isSystem);
            j.a(((UserPreferences.PreferencesEditor) senderField.a).a);
            return true;
        };
        public final Preference.d_2 fingerprintListener = new FingerprintSwitchListener(this);

        public static void refreshPreferences(SettingsPreferenceFragment fragment) {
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
        public void a(Bundle savedInstanceState, String rootKey) {
            store = new UserPreferences(g());
            a.r.w manager = Y;
            // The file name must be set before inflation so preferences read and write there.
            manager.f = prefsName;
            manager.c = null;
            if (manager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = k();
            // The manager stays in this state while the tree is inflated and attached. Any editor
            // it opened is applied once afterwards and the flag is cleared.
            manager.e = true;
            v inflater = new v(context, manager);
            XmlResourceParser xml = inflater.c.getResources().getXml(com.pelrilio.imxmessages.R.xml.activity_settings);
            Preference root;
            try {
                root = inflater.a(xml, null);
            } finally {
                xml.close();
            }
            PreferenceScreen screen = (PreferenceScreen) root;
            Preference preference = screen;
            preference.a(manager);
            SharedPreferences.Editor editor = manager.d;
            if (editor != null) {
                editor.apply();
            }
            manager.e = false;
            // A rootKey shows only that nested screen, and the preference under that key must
            // itself be a PreferenceScreen.
            if (rootKey != null) {
                preference = screen.c((CharSequence) rootKey);
                if (!(preference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException(
                            "Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }
            a((PreferenceScreen) preference);

            // Keys are in milliseconds: two weeks = 14 × 86,400,000 = 1,209,600,000. A month
            // counts as 31 days (2,678,400,000), three months as 93 days, six as 186, one year as
            // 365 and two years as 730. A stored interval must equal a key exactly or its label
            // lookup gives null.
            periodLabels.put(1209600000L, r().getQuantityString(
                    R.plurals.num_weeks, 2, 2));
            periodLabels.put(2678400000L, r().getQuantityString(
                    R.plurals.num_months, 1, 1));
            periodLabels.put(8035200000L, r().getQuantityString(
                    R.plurals.num_months, 3, 3));
            periodLabels.put(16070400000L, r().getQuantityString(
                    R.plurals.num_months, 6, 6));
            periodLabels.put(31536000000L, r().getQuantityString(
                    R.plurals.num_years, 1, 1));
            periodLabels.put(63072000000L, r().getQuantityString(
                    R.plurals.num_years, 2, 2));

            // Labels must be filled before this call, which uses them for the summaries.
            updatePreferences();
            int tintColor = a.i.b.a_2.a(g(), R.color.textColorSecondary);
            tintPreferences(Y.i, tintColor);
        }

        /**
         * Returns the key of the first entry in iteration order whose value equals searchVal, or
         * null if none matches. searchVal must not be null.
         */
        public static <T, E> T findKeyByValue(Map<T, E> map, E searchVal) {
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
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup group = (PreferenceGroup) preference;
                for (int i = 0; i < group.I(); i++) {
                    tintPreferences(group.g(i), color);
                }
            } else {
                Drawable icon = preference.f();
                if (icon != null) {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        /**
         * Rebinds listeners, summaries and switch states from storage. Runs after every
         * fingerprint or dialog callback, so it must be safe to repeat.
         */
        public final void updatePreferences() {
            Preference inbox = a(c(com.pelrilio.imxmessages.R.string.setting_key_inbox));
            Preference sent = a(c(com.pelrilio.imxmessages.R.string.setting_key_sent));

            inbox.a(inboxClickListener);
            sent.a(sentClickListener);

            boolean hasSystemSenders = SenderTypeList.hasSystemAsSender();
            SwitchPreference defaultSenderSetting = ((SwitchPreference) a(
                    c(com.pelrilio.imxmessages.R.string.setting_key_sender)));
            // Without system senders, the switch gets no change listener and its stored value is
            // not loaded.
            if (hasSystemSenders) {
                defaultSenderSetting.i(store.getDefaultSenderIsSystemPref().b());
                defaultSenderSetting.a(senderChangeListener);
            } else {
                defaultSenderSetting.h(false);
            }

            UserPreferences store = new UserPreferences(g());
            inbox.a(periodLabels.get(store.getInboxSyncInterval().b()));
            sent.a(periodLabels.get(store.getSentSyncInterval().b()));

            SwitchPreference fingerprintSetting = (SwitchPreference) a(c(R.string.setting_key_fingerprint));
            PreferenceCategory loginSetting = (PreferenceCategory) a(c(R.string.setting_key_login));

            boolean devicePrereqs = false;
            // Fingerprint APIs need API 23; below that, devicePrereqs stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context = g();
                try {
                    // A missing AndroidKeyStore provider surfaces as IllegalStateException instead
                    // of quietly hiding the option.
                    KeyStore.getInstance("AndroidKeyStore");
                } catch (KeyStoreException e) {
                    throw new IllegalStateException("Failed to get an instance of KeyStore", e);
                }
                KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
                // Fingerprint login needs hardware, a secure lock screen and an enrolled fingerprint
                boolean fingerprintReady;
                try {
                    FingerprintManager hardwareManager;
                    boolean hardwareDetected = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (hardwareManager = a.i.d.a.b_2.a(context)) != null
                            && hardwareManager.isHardwareDetected();
                    if (hardwareDetected && keyguardManager.isKeyguardSecure()) {
                        FingerprintManager enrolledManager;
                        fingerprintReady = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && (enrolledManager = a.i.d.a.b_2.a(context)) != null
                                && enrolledManager.hasEnrolledFingerprints();
                    } else {
                        fingerprintReady = false;
                    }
                } catch (SecurityException e) {
                    fingerprintReady = false;
                }
                if (fingerprintReady) {
                    fingerprintSetting.a(fingerprintListener);
                    String userName = store.getUserNamePref().b();
                    String fingerprintUserName = store.getFingerprintUsernamePref().b();
                    // The switch is on only when the saved fingerprint login belongs to the
                    // current user, compared case-insensitively. A cleared (null) stored name
                    // gives false.
                    fingerprintSetting.i(userName.equalsIgnoreCase(fingerprintUserName));
                    devicePrereqs = true;
                }
            }
            // The switch and the login category both follow devicePrereqs.
            fingerprintSetting.h(devicePrereqs);
            fingerprintSetting.e(true);
            loginSetting.h(devicePrereqs);
        }
    }
}
