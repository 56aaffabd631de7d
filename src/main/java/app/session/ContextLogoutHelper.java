package app.session;

import android.content.Context;

import app.message.di.UserPreferences;

public final class ContextLogoutHelper extends LogoutHelper {

    public static ContextLogoutHelper instance;
    public Context context2;

    public ContextLogoutHelper(Context context) {
        this.context2 = context;
    }

    /**
     * Single instance built from the application context on the first call. initStorage runs
     * before the instance is handed out.
     */
    public static ContextLogoutHelper getInstance(Context context) {

        if (instance == null) {
            f.a.a.c.c_2 oldLayout = f.a.a.c.c_2.a;
            f.a.a.c.c_2.a = null;
            instance = new ContextLogoutHelper(context.getApplicationContext());
            instance.initStorage();
            f.a.a.c.c_2.a = oldLayout;
        }

        return instance;
    }

    /**
     * Sets both storage and the inherited context. logout uses both, so this must run before any
     * logout.
     */
    public final void initStorage() {
        storage = new UserPreferences(context2);
        context = context2;
    }

}
