package app.session;

import android.content.Context;
import android.content.Intent;

import com.pelrilio.imxmessages.activities.LoginActivity_;

import app.message.di.UserPreferences;
import f.a.a.b.j;

public class LogoutHelper {

    public Context context;

    public UserPreferences storage;

    public String userId;
    public boolean loggedIn = false;

    /**
     * Clears the in-memory session, removes the stored entry, and then starts the login screen.
     */
    public void logout() {

        // Clear
        userId = null;
        loggedIn = false;

        f.a.a.b.a_2 mock = storage.b().g();
        mock.a.a.remove(mock.b);
        j.a(((UserPreferences.Editor) mock.a).a);

        f.a.a.a.a_2 builder = LoginActivity_.a(context);

        // NEW_TASK allows starting from a non-activity context such as the application context.
        // CLEAR_TASK drops the existing back stack, so Back cannot return to logged-in screens.
        builder.b.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        builder.a();
    }
}
