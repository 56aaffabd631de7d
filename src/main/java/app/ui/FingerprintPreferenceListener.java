package app.ui;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.fingerprint.dialog.FingerprintEnableDialogFragment;
import app.message.di.UserPreferences;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.R;

import f.a.a.b.a_2;

public class FingerprintPreferenceListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment.SettingsPreferenceFragment owner;

    public FingerprintPreferenceListener(SettingsFragment.SettingsPreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // When the switch reports G() true, the enable dialog is shown; otherwise the stored
        // fingerprint data is cleared.
        if (((SwitchPreference) preference).G()) {
            FingerprintEnableDialogFragment.FingerprintEnableBuilder builder = FingerprintEnableDialogFragment.newBuilder();
            builder.setEncrypt(true);
            builder.setTitle(owner.c(R.string.fingerprint_authentication));
            builder.setMessage(owner.a(R.string.fingerprint_authentication_description,
                    new Object[]{SettingsFragment.SettingsPreferenceFragment.getStore(owner).getUserNamePref().b()}));
            // Request code 103 identifies this dialog's result.
            builder.setRequestCode(103);
            //noinspection ConstantConditions
            DialogUtils.showFragment(builder.build(), owner.g(), "TAG_FINGERPRINT_DIALOG");
            //noinspection ConstantConditions
            ((BaseActivity) owner.g()).setOrientationLocked(true);
        } else {
            // The fingerprint URL, username and password prefs are each set with null, and
            // fingerprintCancelled is set to true.
            a_2 cancelledField = ((UserPreferences.PrefsEditor) ((UserPreferences.PrefsEditor) ((UserPreferences.PrefsEditor)
                    SettingsFragment.SettingsPreferenceFragment.getStore(owner).getEditor().getFingerprintUrlPref().a(null))
                    .getFingerprintUsernamePref().a(null))
                    .getFingerprintPasswordPref().a(null)).a("fingerprintCancelled");
            cancelledField.a.a.putBoolean(cancelledField.b, true);
            f.a.a.b.j.a(((UserPreferences.PrefsEditor) cancelledField.a).a);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
