/*
 * Logs the user out after a period without activity. Resuming an activity compares the current
 * time with the last reset time stored in preferences. Past the timeout it logs out; otherwise it
 * records activity, which saves a new time and reschedules the logout runnable. Creating an
 * activity enables the manager, or disables it when the activity is an instance of exemptActivity.
 * Disabling cancels the runnable and stores Long.MAX_VALUE.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import app.util.ActivityLifecycleAdapter;

public class AutoLogoutManager {

    /**
     * 15 minutes, that is 900,000 ms.
     */
    private static final long LOGOUT_TIMEOUT_MILLIS = 15 * 60 * 1000;
    protected static final String KEY_LAST_RESET_TIME = "LAST_RESET";

    /**
     * Static, so every manager posts to and cancels from the same queue.
     */
    public static final Handler handler = new Handler();

    public boolean enabled = false;
    public final Runnable logoutRunnable = new LogoutRunnable(this);

    public final ActivityListener activityListener = new ActivityListener();

    public final SharedPreferences prefs;

    public Class exemptActivity;

    public LogoutHelper logoutHelper;

    public AutoLogoutManager(Context context) {
        prefs = context.getSharedPreferences("AutoLogoutManagerPrefs",
                Context.MODE_PRIVATE);
    }

    public static ActivityListener getActivityListener(AutoLogoutManager instance) {
        return instance.activityListener;
    }

    public static Class getExemptActivity(AutoLogoutManager instance) {
        return instance.exemptActivity;
    }

    public static void disable(AutoLogoutManager instance) {

        instance.enabled = false;

        handler.removeCallbacks(instance.logoutRunnable);

        // With Long.MAX_VALUE stored, the current time minus it is negative on resume, so the
        // timeout never counts as expired while the manager is disabled.
        instance.prefs.edit().putLong(KEY_LAST_RESET_TIME, Long.MAX_VALUE).apply();
    }

    public static void enable(AutoLogoutManager instance) {

        instance.enabled = true;

        instance.scheduleTimeout();
    }

    public void recordActivity() {

        // Gated by enabled, so after disable neither the stored time nor the timer changes.
        if (!enabled) {
            return;
        }

        prefs.edit().putLong(KEY_LAST_RESET_TIME, System.currentTimeMillis()).apply();

        // Remove any pending timeouts.
        handler.removeCallbacks(logoutRunnable);

        // We have to schedule a new timeout.
        handler.postDelayed(logoutRunnable, LOGOUT_TIMEOUT_MILLIS);
    }

    public final void scheduleTimeout() {

        // Remove any pending timeouts.
        handler.removeCallbacks(logoutRunnable);

        // We have to schedule a new timeout.
        handler.postDelayed(logoutRunnable, LOGOUT_TIMEOUT_MILLIS);
    }

    class ActivityListener extends ActivityLifecycleAdapter {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            if (exemptActivity != null && exemptActivity.isInstance(activity)) {
                disable(AutoLogoutManager.this);
            } else {
                enable(AutoLogoutManager.this);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

            // Example: a last reset at 1,000,000 ms and a current time of 1,900,001 ms give
            // 900,001, which is above 900,000, so the user is logged out; at exactly 1,900,000
            // activity is recorded instead. A missing key reads as Long.MAX_VALUE and gives a
            // negative difference.
            long millisSinceLastReset = System.currentTimeMillis() -
                    prefs.getLong(KEY_LAST_RESET_TIME, Long.MAX_VALUE);

            boolean enabledTimeExpired = millisSinceLastReset > LOGOUT_TIMEOUT_MILLIS;

            if (enabledTimeExpired) {
                logoutHelper.logout();
            } else {
                AutoLogoutManager.this.recordActivity();
            }
        }

        public void onEnabledChanged(boolean enabled) {
        }
    }
}
