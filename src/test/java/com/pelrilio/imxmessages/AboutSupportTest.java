/*
 * Robolectric tests log in against the test server and open About or Support from the navigation
 * drawer. They check what those screens start: link and chooser intents, the feedback screen, and
 * the Sentry event that feedback sends, read from Host.reports. Helpers come from AppFlow,
 * SettingsTest and LoginTest.
 */
package com.pelrilio.imxmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import io.sentry.event.Event;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** About with its links and Feedback, and Support by phone or e-mail, opened from the drawer. */
public class AboutSupportTest extends ServerTest {

    /**
     * An intent started through the application context is recorded on the application rather than
     * the activity, so both are checked. Each read consumes the intent, and null means neither
     * started one.
     */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinksAndFeedback() throws Exception {
        Activity about = SettingsTest.drawer(AppFlow.login(server, "alice", "secret1"), R.id.menu_about);
        Host.waitFor(() -> Host.visibleTexts(about).contains("Version 3.2.1 (200)"));
        SettingsTest.click(about, "Privacy policy");
        Intent link = started(about);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/privacy", link.getDataString());
        // The Custom Tabs session extra shows the VIEW intent was built to open the link in a
        // custom tab.
        assertTrue(link.getExtras().containsKey("android.support.customtabs.extra.SESSION"));

        SettingsTest.click(about, "Feedback");
        Activity feedback = Host.next(about);
        assertEquals("FeedbackActivity_", feedback.getClass().getSimpleName());
    }

    @Test
    public void supportRowsOpenTheDialerAndAFilledMail() throws Exception {
        Activity login = AppFlow.fillLoginForm(server.url(), "alice", "secret1");
        AppFlow.pressLogin(login);
        Host.waitFor(login::isFinishing);
        new Instrumentation().callActivityOnPause(login); // as on a device, the finishing screen pauses
        Activity support = SettingsTest.drawer(Host.next(login), R.id.menu_support);
        support.findViewById(R.id.phoneText2).performClick();
        Intent dial = started(support);
        // The row starts a chooser whose EXTRA_INTENT is the actual dial intent, so the target is
        // read from inside it.
        Intent call = dial.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, dial.getAction());
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-010-0100", call.getDataString());

        support.findViewById(R.id.emailText2).performClick();
        Intent mail = ((Intent) started(support).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body carries the signed-in user, device model, OS release, app version and the
        // server URL typed at login; the assertion message prints the whole body on failure.
        assertTrue(body, body.contains("User: alice\nDevice: " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
                + "\nApp version: 3.2.1 (200)\nSystem URL: " + server.url()));
    }

    @Test
    public void feedbackGoesToSentryAndEmptyFeedbackIsRefused() throws Exception {
        Activity about = SettingsTest.drawer(AppFlow.login(server, "alice", "secret1"), R.id.menu_about);
        Host.waitFor(() -> Host.visibleTexts(about).contains("Feedback"));
        SettingsTest.click(about, "Feedback");
        FragmentActivity feedback = (FragmentActivity) Host.next(about);
        List<Event> events = Host.reports;
        Toolbar toolbar = feedback.findViewById(R.id.toolbar);

        ((EditText) feedback.findViewById(R.id.editText)).setText("   ");
        // A whitespace-only text is refused: an error dialog appears, no event is recorded and the
        // screen stays open.
        toolbar.getMenu().performIdentifierAction(R.id.send, 0);
        Host.waitFor(() -> LoginTest.dialogMessage(feedback) != null);
        assertEquals("Please enter your feedback.", LoginTest.dialogMessage(feedback));
        assertTrue(events.isEmpty());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.editText)).setText(" The inbox is great ");
        toolbar.getMenu().performIdentifierAction(R.id.send, 0);
        // No wait is needed, since the event is already recorded when the menu action returns.
        assertEquals(1, events.size());
        // The sent message is trimmed, and the event is INFO level and tagged with the user name.
        assertEquals("The inbox is great", events.get(0).getMessage());
        assertEquals(Event.Level.INFO, events.get(0).getLevel());
        assertEquals("alice", events.get(0).getTags().get("USER_NAME"));
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}

