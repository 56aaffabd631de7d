/*
 * Runs when the inactivity timeout elapses and logs out only if the tracker reports a resumed
 * activity. Otherwise it does nothing here, and the next onActivityResumed finds the elapsed time.
 * It throws if the tracker was never initialised.
 */
package app.session;

import app.util.ActivityLifecycleTracker;

public class LogoutRunnable implements Runnable {

    public final AutoLogoutManager manager;

    public LogoutRunnable(AutoLogoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.instance;

        if (tracker == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at " +
                    "least once with parameterised init/get");
        }

        if (tracker.resumed) {

            AutoLogoutManager.getActivityListener(manager).onEnabledChanged(true);

            manager.logoutHelper.logout();
        }
    }
}
