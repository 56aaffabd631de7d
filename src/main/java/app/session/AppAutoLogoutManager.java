/*
 * Process-wide AutoLogoutManager. The first getInstance call builds it on the application context
 * and gives it the shared ContextLogoutHelper. Later calls return the same object and ignore their
 * argument. The notifier is cleared during construction and restored afterwards.
 */
package app.session;

import android.content.Context;

public final class AppAutoLogoutManager extends AutoLogoutManager {

    public static AppAutoLogoutManager instance;
    public Context context;

    public AppAutoLogoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public static AppAutoLogoutManager getInstance(Context context) {

        if (instance == null) {
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppAutoLogoutManager(context.getApplicationContext());
            instance.logoutHelper = ContextLogoutHelper.getInstance(instance.context);
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }
}
