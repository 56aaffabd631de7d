package app.bootstrap;

import a.q.a.b_2;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import app.util.ActivityLifecycleTracker;
import app.util.DialogUtils;

import app.session.AppAutoLogoutManager;
import app.session.AutoLogoutManager;

import app.message.di.UserPreferences;

import com.pelrilio.imxmessages.activities.LoginActivity_;

import f.a.a.b.g;

import io.sentry.event.Event;

import java.nio.charset.Charset;

public class AppApplication extends Application {

    public static boolean acceptEvent(Event event) {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Base64.decode throws IllegalArgumentException on malformed input, which would abort
        // onCreate before any setup below runs.
        String decoded = new String(Base64.decode("aHR0cHM6Ly9hYWExNjI2OGI3YWY0ZWMxYTk3OTFlNDNhY2UzZDg0Zjo3MWU5ZTRmNTJhN2M0ZDM5YWQzNDU1ZDE3YThjYzFlYUBzZW50cnkuanV2YXJlLmNvbS81",
                Base64.DEFAULT), Charset.forName("UTF8"));
        Context ctx = getApplicationContext();
        c.a.d_2 client = c.a.c_2.a(decoded, new c.a.a.a_2(ctx));
        client.i.add(SentryEventFilter.instance);
        // Attach user and app state to every reported event
        client.a(options -> {
            UserPreferences userPreferences = new UserPreferences(AppApplication.this);
            options.c_4.getTags().put("APP_ENVIRONMENT", "");
            options.c_4.getTags().put("APP_BUILD_TYPE", "release");
            String userName = userPreferences.userName().b();
            options.c_4.getTags().put("USER_NAME", userName);
            String userId = String.valueOf(new g(userPreferences.sharedPreferences, "userId", Integer.valueOf(0)).b());
            options.c_4.getTags().put("USER_ID", userId);
            String loginUrl = String.valueOf(userPreferences.loginUrl().b());
            options.c_4.getTags().put("LOGIN_URL", loginUrl);
            // An event reported before the tracker is created would otherwise fail at the
            // activityName read.
            if (ActivityLifecycleTracker.instance == null) {
                ActivityLifecycleTracker.install(AppApplication.this);
            }
            String lastActivity = ActivityLifecycleTracker.instance.activityName;
            options.c_4.getExtra().put("lastResumedActivity", lastActivity);
            String inboxSent = String.valueOf(userPreferences.inboxSentAfterMilis().b());
            options.c_4.getExtra().put("inboxSentAfterMilis", inboxSent);
            String outboxSent = String.valueOf(userPreferences.outboxSentAfterMilis().b());
            options.c_4.getExtra().put("outboxSentAfterMilis", outboxSent);
        });
        DialogUtils.manager = b_2.a(this);
        // The lambda above may already have installed a tracker; this check avoids creating a
        // second one.
        if (ActivityLifecycleTracker.instance == null) {
            ActivityLifecycleTracker.instance = new ActivityLifecycleTracker();
            registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance);
        }
        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.instance;
        AutoLogoutManager autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        registerActivityLifecycleCallbacks(autoLogoutManager.activityListener);
        autoLogoutManager.exemptActivity = LoginActivity_.class;
    }
}
