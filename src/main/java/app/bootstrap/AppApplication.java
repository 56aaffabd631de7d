/*
 * Sets up crash reporting when the app process starts, then wires the app's lifecycle helpers. It
 * starts the Sentry client with a send filter and a builder helper that tags each reported event
 * with saved user details and sync settings. It then gives DialogUtils the local broadcast manager
 * and installs the activity tracker if none exists yet. Last, it registers the auto-logout
 * manager's lifecycle listener and exempts the login activity. The builder helper runs when an
 * event is built, so it reads the preference values current at that moment, not those at startup.
 */
package app.bootstrap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import app.util.ActivityLifecycleTracker;
import app.util.DialogUtils;

import app.session.AppAutoLogoutManager;
import app.session.AutoLogoutManager;

import app.message.di.UserPreferences;

import com.pelrilio.imxmessages.activities.LoginActivity_;

import io.sentry.Sentry;
import io.sentry.SentryClient;
import io.sentry.android.AndroidSentryClientFactory;
import io.sentry.event.Event;

import java.nio.charset.Charset;

public class AppApplication extends Application {

    /**
     * Returns true for any event. SentryEventFilter calls it but ignores the result, so changing
     * this return value alone changes nothing that is sent.
     */
    public static boolean acceptEvent(Event event) {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The DSN passed to Sentry.init is stored Base64-encoded and is decoded to text as UTF-8
        // here.
        String sentryDsn = new String(Base64.decode("aHR0cHM6Ly9hYWExNjI2OGI3YWY0ZWMxYTk3OTFlNDNhY2UzZDg0Zjo3MWU5ZTRmNTJhN2M0ZDM5YWQzNDU1ZDE3YThjYzFlYUBzZW50cnkuanV2YXJlLmNvbS81",
                Base64.DEFAULT), Charset.forName("UTF8"));
        Context ctx = getApplicationContext();
        SentryClient client = Sentry.init(sentryDsn, new AndroidSentryClientFactory(ctx));
        // This filter returns true for every event, so it never drops an event.
        client.addShouldSendEventCallback(SentryEventFilter.instance);
        // Attach user and app state to every reported event
        client.addBuilderHelper(eventBuilder -> {
            // A new preferences wrapper is made for each event, so the tags carry whatever was
            // last saved rather than values captured at startup.
            UserPreferences userPreferences = new UserPreferences(AppApplication.this);
            eventBuilder.withTag("APP_ENVIRONMENT", "");
            eventBuilder.withTag("APP_BUILD_TYPE", "release");
            String userName = userPreferences.getUserNamePref().get();
            eventBuilder.withTag("USER_NAME", userName);
            String userId = String.valueOf(userPreferences.getUserIdPref().get());
            eventBuilder.withTag("USER_ID", userId);
            String loginUrl = String.valueOf(userPreferences.getLoginSystemUrlPref().get());
            eventBuilder.withTag("LOGIN_URL", loginUrl);
            // An event can be built before onCreate reaches its own tracker setup below, so the
            // helper installs the tracker itself. Without this, the read of activityName on the
            // next line would dereference a null instance.
            if (ActivityLifecycleTracker.instance == null) {
                ActivityLifecycleTracker.install(AppApplication.this);
            }
            String lastActivity = ActivityLifecycleTracker.instance.activityName;
            eventBuilder.withExtra("lastResumedActivity", lastActivity);
            String inboxSyncInterval = String.valueOf(userPreferences.getInboxSyncInterval().get());
            eventBuilder.withExtra("inboxSentAfterMilis", inboxSyncInterval);
            String sentSyncInterval = String.valueOf(userPreferences.getSentSyncInterval().get());
            eventBuilder.withExtra("outboxSentAfterMilis", sentSyncInterval);
        });
        DialogUtils.broadcastManager = LocalBroadcastManager.getInstance(this);
        // The null check stops a second tracker from being created and registered when the Sentry
        // helper has already installed one.
        if (ActivityLifecycleTracker.instance == null) {
            ActivityLifecycleTracker.instance = new ActivityLifecycleTracker();
            registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance);
        }
        AutoLogoutManager autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        registerActivityLifecycleCallbacks(autoLogoutManager.activityListener);
        autoLogoutManager.exemptActivity = LoginActivity_.class;
    }
}
