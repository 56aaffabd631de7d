/*
 * Process-wide LogoutHelper. The first getInstance call creates it on the application context and
 * runs initStorage, which fills the inherited storage and context fields that logout needs. Later
 * calls return that same object, whatever context they pass.
 */
package app.session;

import android.content.Context;

import app.message.di.UserPreferences;

public final class ContextLogoutHelper extends LogoutHelper {

    public static ContextLogoutHelper instance;
    public Context applicationContext;

    public ContextLogoutHelper(Context context) {
        this.applicationContext = context;
    }

    public static ContextLogoutHelper getInstance(Context context) {

        if (instance == null) {
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new ContextLogoutHelper(context.getApplicationContext());
            instance.initStorage();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    public final void initStorage() {
        storage = new UserPreferences(applicationContext);
        context = applicationContext;
    }

}
