/*
 * Refetches the fragment's folder when the preference that belongs to it changes: key
 * setting_key_sent for folder type 1 and setting_key_inbox for folder type 0. Any other key or
 * folder type is ignored, so an inbox list does not reload when the sent setting changes.
 */
package app.login.ui;

import android.content.SharedPreferences;

import com.pelrilio.imxmessages.R;

public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final BaseMessageListFragment fragment;

    public PreferenceChangeListener(BaseMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (fragment.folderType == 1) {
            // Outbox
            if (key.equals(fragment.getString(R.string.setting_key_sent))) {
                BaseMessageListFragment.getViewModel(fragment).fetch(true);
            }
        } else if (fragment.folderType == 0) {
            // Inbox
            if (key.equals(fragment.getString(R.string.setting_key_inbox))) {
                BaseMessageListFragment.getViewModel(fragment).fetch(true);
            }
        }
    }
}
