package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This can be used to register for notifications about when the user's application goes to the
 * background and comes back to the foreground.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once by install and reused by every later call.
     */
    public static ActivityLifecycleTracker instance;
    public static final String TAG = "ActivityLifecycleTracker";

    /**
     * resumed is true while the app counts as foreground. paused records whether the last callback
     * was a pause.
     */
    public boolean resumed = false;
    public boolean paused = true;

    /**
     * The no-argument Handler binds to the looper of the creating thread, so install must run on a
     * thread that has one, such as the main thread.
     */
    public final Handler handler = new Handler();
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop is
     * running.
     */
    public final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    public String activityName;
    public Runnable pendingRunnable;

    /**
     * An interface for notification about when an app goes to the background and comes back to the
     * foreground.
     */
    public interface ForegroundListener {

        /**
         * The method that will be called when the app moves to the foreground.
         */
        void onForeground();

        /**
         * The method that will be called when the app moves to the background.
         */
        void onBackground();
    }

    /**
     * Registers the shared tracker with the given application on first use.
     * @param application The Application instance for the app being tracked.
     * @return The activity life cycle observing instance for the given application.
     */
    public static ActivityLifecycleTracker install(final Application application) {
        // The tracker is registered only when it is first created, so callbacks are never
        // delivered to it twice.
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }

        return instance;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Only one background check is pending at a time, and each new pause restarts the 500 ms
        // window.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        // The background state is only reported if no activity is resumed within the delay.
        handler.postDelayed(pendingRunnable = ()-> {
            // resumed stops background from being reported twice. paused is false if another
            // activity resumed in the meantime.
            if (resumed && paused) {
                resumed = false;
                for (ForegroundListener listener : listeners) {
                    try {
                        listener.onBackground();
                    } catch (Exception exception) {
                        // A failing listener does not stop the others.
                    }
                }
            }
        }, 500L);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityName = activity.getLocalClassName();
        paused = false;
        // Foreground is reported only on the change from background, so moving between activities
        // within 500 ms reports nothing.
        boolean wasBackground = !resumed;
        resumed = true;

        // Cancelling the pending check stops a pause that is quickly followed by this resume from
        // counting as background.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        if (wasBackground) {
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onForeground();
                } catch (Exception exception) {
                    // A failing listener does not stop the others.
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
