/*
 * Ends the session: clears the in-memory password and login flag, removes the stored token, and
 * starts the login activity in a fresh, cleared task. The context and storage fields must be set
 * before logout runs.
 */
package app.session;

import android.content.Context;
import android.content.Intent;

import com.pelrilio.imxmessages.activities.LoginActivity_;

import app.message.di.UserPreferences;

public class LogoutHelper {

    public Context context;

    public UserPreferences storage;

    public String password;
    public boolean loggedIn = false;

    public void logout() {

        // Clear
        password = null;
        loggedIn = false;

        storage.getEditor().getTokenPref().remove().apply();

        LoginActivity_.IntentBuilder builder = LoginActivity_.intent(context);

        builder.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        builder.start();
    }
}
