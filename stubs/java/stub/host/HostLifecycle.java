// Robolectric host setup: each test runs as a fresh app process would. Robolectric keeps the
// app's classes loaded from one test to the next, so the process-wide singletons and caches that
// a new process would start without are dropped after every test. Crash and feedback reports
// have no server here: each one the app hands to its reporting client is kept in
// Host.reports and not sent.
package stub.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.robolectric.DefaultTestLifecycle;

public class HostLifecycle extends DefaultTestLifecycle {

    private static final String[] SINGLETONS = {
        "app.util.DialogUtils", "app.util.ActivityLifecycleTracker", "app.util.DeviceIdentifier",
        "app.util.ContextAttachmentDownloader", "app.session.ContextLogoutHelper",
        "app.session.AppAutoLogoutManager", "app.session.SenderCache",
        "com.pelrilio.imxmessages.network.NetworkManager", "com.pelrilio.imxmessages.network.NetworkManager_",
        "app.ui.RecipientSelectActivity", "app.ui.RecipientPickerActivity", "app.ui.RecipientsActivity",
        "app.ui.NewMessageActivityBase",
    };

    @Override
    public void prepareTest(Object test) {
        super.prepareTest(test);
        Host.reports.clear();
        io.sentry.Sentry.getStoredClient().addShouldSendEventCallback(event -> !Host.reports.add(event));
    }

    @Override
    public void afterTest(Method method) {
        super.afterTest(method);
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && !field.getType().isPrimitive() && !field.getName().equals("MOCK_URL")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            Object cache = Class.forName("app.util.DrawableTinter").getField("drawableCache").get(null);
            cache.getClass().getMethod("evictAll").invoke(cache);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
