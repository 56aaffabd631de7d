package app.message.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrilio.imxmessages.R;

import f.a.a.b.d_2;
import f.a.a.b.e_2;
import f.a.a.b.f_2;
import f.a.a.b.i;
import f.a.a.b.k;
import f.a.a.b.l;
import f.a.a.b.m;

/**
 * Reads and writes the private "UserPrefs" file. Keys are plain strings shared with Editor, so
 * "fingerprintUsername" and "userName" must be spelled identically on both sides.
 */
public final class UserPreferences extends k {
    public Context context;

    public UserPreferences(Context context) {
        super(context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE));
        this.context = context;
    }

    public d_2 getDefaultSenderIsSystemPref() {
        return new d_2(this.a, "defaultSenderIsSystem", true);
    }

    /**
     * Each call returns a new Editor over the same preferences file.
     */
    public Editor getEditor() {
        return new Editor(this.a, context);
    }

    public d_2 getFingerprintCancelledPref() {
        return new d_2(this.a, "fingerprintCancelled", false);
    }

    public m getFingerprintUsernamePref() {
        return a("fingerprintUsername", "");
    }

    public i getInboxSyncInterval() {
        // The key comes from a string resource, so editing that resource changes where the value
        // is stored.
        String key = context.getString(R.string.setting_key_inbox);
        long high = 2678400000L;
        return new i(this.a, key, high);
    }

    public m getLoginSystemUrlPref() {
        return a("loginSystemUrl", "");
    }

    public i getSentSyncInterval() {
        String key = context.getString(R.string.setting_key_sent);
        long high = 2678400000L;
        return new i(this.a, key, high);
    }

    public m getUserNamePref() {
        return a("userName", "");
    }

    /**
     * Writer for the same file. Its key names must match the readers' keys, or written values are
     * never read back.
     */
    public static final class Editor extends e_2<Editor> {
        public Context context;

        public Editor(SharedPreferences sharedPreferences, Context context) {
            super(sharedPreferences);
            this.context = context;
        }

        public l<Editor> getEmailPref() {
            return new l<>(this, "email");
        }

        public l<Editor> getFingerprintPasswordPref() {
            return new l<>(this, "fingerprintPassword");
        }

        public l<Editor> getFingerprintUrlPref() {
            return new l<>(this, "fingerprintUrl");
        }

        public l<Editor> getFingerprintUsernamePref() {
            return new l<>(this, "fingerprintUsername");
        }

        public l<Editor> getLastNamePref() {
            return new l<>(this, "lastName");
        }

        public l<Editor> getLoginUserNamePref() {
            return new l<>(this, "loginUserName");
        }

        public l<Editor> getTokenPref() {
            return new l<>(this, "token");
        }

        public f_2<Editor> getUserIdPref() {
            return new f_2<>(this, "userId");
        }

        public l<Editor> getUserNamePref() {
            return new l<>(this, "userName");
        }
    }
}
