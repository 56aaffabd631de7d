/*
 * Typed access to the app's private "UserPrefs" SharedPreferences file through AndroidAnnotations
 * helper classes. The outer class returns readable fields, each with a default for when the key
 * was never stored. The nested Editor returns field editors that write to the same file. Each
 * field editor's setter returns the Editor, so writes can be chained. Readers and writers meet
 * only through shared key strings. Some keys, such as "token" or "email", have no dedicated reader
 * and are read through getPreference.
 */
package app.message.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPreferences extends SharedPreferencesHelper {
    /**
     * Used to resolve the sync-interval keys from string resources and handed on to each Editor.
     */
    public Context context;

    public UserPreferences(Context context) {
        // Every instance opens the same private file by name, so values written through any Editor
        // are seen by the fields of every other instance.
        super(context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE));
        this.context = context;
    }

    /**
     * Reads true until something stores false under "defaultSenderIsSystem".
     */
    public BooleanPrefField getDefaultSenderIsSystemPref() {
        return booleanField("defaultSenderIsSystem", true);
    }

    /**
     * Builds a new Editor on this same file each call; a chain of writes goes through that one
     * Editor.
     */
    public Editor getEditor() {
        return new Editor(getSharedPreferences(), context);
    }

    public BooleanPrefField getFingerprintCancelledPref() {
        return booleanField("fingerprintCancelled", false);
    }

    public StringPrefField getFingerprintUsernamePref() {
        return stringField("fingerprintUsername", "");
    }

    /**
     * The key comes from a string resource, so whoever writes this setting must use the same
     * resource string, for example through Editor.getLongPref.
     */
    public LongPrefField getInboxSyncInterval() {
        String key = context.getString(R.string.setting_key_inbox);
        return longField(key, 2678400000L);
    }

    public StringPrefField getLoginSystemUrlPref() {
        return stringField("loginSystemUrl", "");
    }

    public LongPrefField getSentSyncInterval() {
        String key = context.getString(R.string.setting_key_sent);
        // Same unstored default as the inbox interval, under a separate resource key.
        return longField(key, 2678400000L);
    }

    public StringPrefField getUserNamePref() {
        return stringField("userName", "");
    }

    public IntPrefField getUserIdPref() {
        // Reads 0 when no user id has been stored.
        return intField("userId", 0);
    }

    /** Any string preference of this file, by key. */
    public StringPrefField getPreference(String key, String defaultValue) {
        // Key and default come from the caller; getPreference("token", "") returns the token
        // written by Editor.getTokenPref, or "" if none was written.
        return stringField(key, defaultValue);
    }

    /**
     * Write side of the file; every field editor it returns chains back to this Editor.
     */
    public static final class Editor extends EditorHelper<Editor> {
        public Context context;

        public Editor(SharedPreferences sharedPreferences, Context context) {
            super(sharedPreferences);
            this.context = context;
        }

        public StringPrefEditorField<Editor> getEmailPref() {
            return stringField("email");
        }

        public StringPrefEditorField<Editor> getFingerprintPasswordPref() {
            return stringField("fingerprintPassword");
        }

        public BooleanPrefEditorField<Editor> getDefaultSenderIsSystemPref() {
            return booleanField("defaultSenderIsSystem");
        }

        public BooleanPrefEditorField<Editor> getFingerprintCancelledPref() {
            return booleanField("fingerprintCancelled");
        }

        /** A sync interval, stored under the key its setting names. */
        public LongPrefEditorField<Editor> getLongPref(String key) {
            // Not tied to a particular key: passing the inbox or sent resource key writes the
            // value that getInboxSyncInterval or getSentSyncInterval then reads.
            return longField(key);
        }

        public StringPrefEditorField<Editor> getFirstNamePref() {
            return stringField("firstName");
        }

        public StringPrefEditorField<Editor> getLoginSystemUrlPref() {
            return stringField("loginSystemUrl");
        }

        public StringPrefEditorField<Editor> getLastApplicationVersionPref() {
            return stringField("lastApplicationVersion");
        }

        public StringPrefEditorField<Editor> getSendersJsonPref() {
            return stringField("sendersJson");
        }

        public StringPrefEditorField<Editor> getFingerprintUrlPref() {
            return stringField("fingerprintUrl");
        }

        public StringPrefEditorField<Editor> getFingerprintUsernamePref() {
            return stringField("fingerprintUsername");
        }

        public StringPrefEditorField<Editor> getLastNamePref() {
            return stringField("lastName");
        }

        public StringPrefEditorField<Editor> getLoginUserNamePref() {
            return stringField("loginUserName");
        }

        public StringPrefEditorField<Editor> getTokenPref() {
            return stringField("token");
        }

        public IntPrefEditorField<Editor> getUserIdPref() {
            return intField("userId");
        }

        public StringPrefEditorField<Editor> getUserNamePref() {
            return stringField("userName");
        }
    }
}
