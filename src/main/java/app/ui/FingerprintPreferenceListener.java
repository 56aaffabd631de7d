/*
 * Handles clicks on the fingerprint switch in the settings fragment. Switching it on shows an
 * encrypting fingerprint dialog whose message includes the stored user name, and locks the host
 * activity's rotation. Switching it off clears the stored fingerprint URL, username and password
 * and sets the fingerprint-cancelled flag.
 */
package app.ui;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.fingerprint.dialog.FingerprintEnableDialogFragment;
import app.message.di.UserPreferences;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;

public class FingerprintPreferenceListener implements Preference.OnPreferenceClickListener {

    /**
     * Supplies strings, the preference store and the host activity; the host is cast to
     * BaseActivity for the orientation lock.
     */
    public final SettingsActivity.SettingsPreferenceFragment owner;

    public FingerprintPreferenceListener(SettingsActivity.SettingsPreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // When the switch is now checked, the enable dialog is shown; otherwise the stored
        // fingerprint data is cleared.
        if (((SwitchPreference) preference).isChecked()) {
            FingerprintEnableDialogFragment.Builder builder = FingerprintEnableDialogFragment.newBuilder();
            builder.setEncrypt(true);
            builder.setTitle(owner.getString(R.string.fingerprint_authentication));
            builder.setMessage(owner.getString(R.string.fingerprint_authentication_description,
                    SettingsActivity.SettingsPreferenceFragment.getStore(owner).getUserNamePref().get()));
            builder.setRequestCode(103);
            //noinspection ConstantConditions
            DialogUtils.showFragment(builder.build(), owner.getActivity(), "TAG_FINGERPRINT_DIALOG");
            //noinspection ConstantConditions
            ((BaseActivity) owner.getActivity()).setOrientationLocked(true);
        } else {
            // The three credential fields are nulled and the cancelled flag set in one editor
            // chain, so a single apply writes all four changes.
            BooleanPrefEditorField<?> cancelledField =
                    SettingsActivity.SettingsPreferenceFragment.getStore(owner).getEditor().getFingerprintUrlPref().put(null)
                    .getFingerprintUsernamePref().put(null)
                    .getFingerprintPasswordPref().put(null).getFingerprintCancelledPref();
            cancelledField.put(true).apply();
        }
        // Returning true reports the click as handled.
        return true;
    }
}
