/*
 * Tests the settings screens and the idle logout under Robolectric, each against a server seeded
 * afresh by ServerTest. Each test logs in through AppFlow. It then drives screens by clicking the
 * view that shows a given text and builds each started activity with Host.next. click and find
 * look up a view by its exact text anywhere in the window, then tap it as a list row or as a plain
 * view. Idle time passes by moving the main looper's clock forward with idleFor, not by waiting.
 */
package com.pelrilio.imxmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.message.di.UserPreferences;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.host.Host;

/** Settings from the drawer, and the auto-logout after 15 idle minutes. */
public class SettingsTest extends ServerTest {

    /** Clicks the row or view that shows the given text, as a finger would. */
    static void click(Activity activity, String text) {
        // find returns the first matching TextView, searching depth-first in layout order. If no
        // view shows the text it returns null, and the loop below then throws a
        // NullPointerException.
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs to the nearest clickable ancestor, but stops at a direct child of an AdapterView,
        // because a list row is clicked through its list rather than through the row itself.
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // performItemClick runs the list's item click listener with the row's position, as a
            // tap on the row would.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Views that are not a ViewGroup skip the loop, so a leaf without the text gives null and
        // the search goes on with its next sibling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * performIdentifierAction runs the drawer item as if it were selected. Host.next then builds
     * the activity that the item started.
     */
    static Activity drawer(Activity main, int item) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        return Host.next(main);
    }

    @Test
    public void pickedInboxIntervalNarrowsTheInboxAndTheSenderSwitchIsStored() throws Exception {
        Activity main = AppFlow.login(server, "alice", "secret1");
        Activity settings = drawer(main, R.id.menu_settings);
        // The third visible text is the inbox row's summary. Index 4 is another row, and it must
        // still read 1 month after the pick, so only the inbox setting changed.
        assertEquals("1 month", Host.visibleTexts(settings).get(2));
        click(settings, "Inbox messages to show");
        Activity picker = Host.next(settings);
        // The picker is told the current value through the selectedItemValue extra.
        assertEquals("1 month", picker.getIntent().getStringExtra("selectedItemValue"));
        click(picker, "2 weeks");
        // Activities built one by one here get no result from each other, so the picker's result
        // code and intent are handed to settings by hand, as the system would do when the picker
        // finishes.
        shadowOf(settings).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A condition that is always true just runs the main looper once, so the result is
        // handled.
        Host.waitFor(() -> true);
        UserPreferences prefs = new UserPreferences(main);
        // Two weeks in milliseconds: 14 × 86,400,000 = 1,209,600,000. The default of 0 makes the
        // check fail if nothing was stored.
        assertEquals(14 * 86400000L, (long) prefs.getSharedPreferences().getLong("setting_key_inbox", 0));
        assertEquals("2 weeks", Host.visibleTexts(settings).get(2));
        assertEquals("1 month", Host.visibleTexts(settings).get(4));

        ListView inbox = main.findViewById(R.id.listView);
        // The inbox reloads on its own time, so the test polls until a message outside the new
        // window has left the list, then checks that one inside it is still there.
        Host.waitFor(() -> !LoginTest.subjects(inbox).contains("Lost keys found"));
        assertTrue(LoginTest.subjects(inbox).contains("Lab safety handbook"));

        // The switch starts on, and one click stores false at once, without leaving the screen.
        assertTrue(prefs.getDefaultSenderIsSystemPref().get());
        click(settings, "Send as system by default");
        assertFalse(prefs.getDefaultSenderIsSystemPref().get());
    }

    @Test
    public void settingsAndAboutKeepOneListAfterARotation() throws Exception {
        Activity main = AppFlow.login(server, "carol", "secret3");
        // Each item's screen is set up and then recreated, as a rotation would. Exactly one
        // fragment afterwards means the restored fragment was not added a second time.
        for (int item : new int[] {R.id.menu_settings, R.id.menu_about}) {
            ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
            FragmentActivity screen = Robolectric.buildActivity(type, intent).setup().recreate().get();
            Host.waitFor(() -> true);
            assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void fifteenIdleMinutesReturnToTheLoginScreenWhichIsItselfExempt() throws Exception {
        Activity main = AppFlow.login(server, "bob", "secret2");
        // 14 idle minutes, then an interaction restarts the count. After 14 more minutes (28 in
        // all, but only 14 since the interaction) nothing has started. One more minute makes 15
        // since the interaction, which clears the token and starts the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        main.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("", new UserPreferences(main).getPreference("token", "").get());
        Activity login = Host.next(main);
        assertEquals("LoginActivity_", login.getClass().getSimpleName());

        // Twenty more idle minutes on the login screen start nothing and do not finish it, so the
        // timeout never applies there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
