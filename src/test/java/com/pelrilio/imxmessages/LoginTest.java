/*
 * Logs in against the stub server and checks the inbox and sent lists, search, logout, and login
 * errors. subjects reads the adapter's items rather than the row views, so it sees every loaded
 * message, not only the visible rows. dialogMessage finds an error dialog through its fragment
 * arguments. The last test destroys the login screen first and then fires the failure paths of the
 * login callbacks, which must then complete without throwing.
 */
package com.pelrilio.imxmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.login.ui.BaseLoginFormFragment;
import app.message.di.UserPreferences;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

/** Log in, the inbox and sent lists, and logout, against the stand-in server. */
public class LoginTest extends ServerTest {

    static List<String> subjects(ListView list) {
        List<String> subjects = new ArrayList<>();
        // Every adapter item is cast to the model Message, so the list must hold only messages.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            subjects.add(((com.pelrilio.imxmessages.model.Message) list.getAdapter().getItem(i)).getSubject());
        }
        return subjects;
    }

    @Test
    public void loginOpensTheInboxOfTheUser() throws Exception {
        Activity main = AppFlow.login(server, "alice", "secret1");

        assertEquals("MainActivity_", main.getClass().getSimpleName());
        UserPreferences preferences = new UserPreferences(main);
        // A non-empty token shows that the auth reply was stored.
        assertTrue(preferences.getPreference("token", "").get().length() > 0);
        assertEquals("alice", preferences.getUserNamePref().get());
        List<String> inbox = subjects((ListView) main.findViewById(R.id.listView));
        assertTrue(inbox.contains("Staff meeting moved to Thursday"));
        assertTrue(inbox.contains("Lost keys found"));
        assertTrue(!inbox.contains("Quarterly report due"));
        // The inbox was requested with a sentAfter query parameter.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("sentAfter=")));
    }

    @Test
    public void searchNarrowsTheListAndTheDrawerOpensSentAndLogout() throws Exception {
        FragmentActivity main = (FragmentActivity) AppFlow.login(server, "bob", "secret2");
        ListView list = main.findViewById(R.id.listView);
        // The count before the search, used below to show that the search really narrowed the
        // list.
        int all = list.getAdapter().getCount();

        // The inbox fragment's query listener is called directly, as typing "handbook" into the
        // search view would call it.
        Fragment inbox = main.getSupportFragmentManager().findFragmentByTag("TAG_INBOX");
        ((app.login.ui.BaseMessageListFragment) inbox).queryListener.onQueryTextChange("handbook");
        // Filtering is asynchronous, so the test waits until exactly one item remains.
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Lab safety handbook", subjects(list).get(0));
        assertTrue(all > 1);

        List<String> sentSubjects = subjects(AppFlow.openSent(main));
        assertTrue(sentSubjects.contains("Staff meeting moved to Thursday"));
        assertEquals("Sent", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());

        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.menu_logout, 0);
        // The token is cleared as soon as logout is chosen, before the login screen is taken.
        assertEquals("", new UserPreferences(main).getPreference("token", "").get());
        Activity next = Host.next(main);
        assertEquals("LoginActivity_", next.getClass().getSimpleName());
    }

    @Test
    public void loginErrorsShowTheirMessageAndSendNothing() throws Exception {
        // An empty password is rejected on the device: the dialog shows and the server receives
        // nothing.
        FragmentActivity empty = (FragmentActivity) AppFlow.fillLoginForm(server.url(), "alice", "");
        AppFlow.pressLogin(empty);
        Host.waitFor(() -> dialogMessage(empty) != null);
        assertEquals("Password is required", dialogMessage(empty));
        assertTrue(server.requests().isEmpty());

        // A wrong password does reach the server, whose refusal appears in the dialog while the
        // login screen stays open.
        FragmentActivity wrong = (FragmentActivity) AppFlow.fillLoginForm(server.url(), "alice", "nope");
        AppFlow.pressLogin(wrong);
        Host.waitFor(() -> dialogMessage(wrong) != null);
        assertEquals("Invalid username or password.", dialogMessage(wrong));
        assertTrue(!wrong.isFinishing());
    }

    @Test
    public void aLoginRequestThatFailsAfterTheLoginScreenClosedTouchesNothing() throws Exception {
        // The controller is kept so the activity can be paused, stopped and destroyed by hand.
        ActivityController<Activity> controller = Host.launch();
        FragmentActivity activity = (FragmentActivity) controller.get();
        activity.findViewById(R.id.loginButton).performClick();
        Host.waitFor(() -> activity.findViewById(R.id.urlText) != null);
        BaseLoginFormFragment form = null;
        // Keeps the last login-form fragment, whose token, user and sender-type callbacks are
        // fired below.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseLoginFormFragment) {
                form = (BaseLoginFormFragment) fragment;
            }
        }
        // The screen is destroyed before any callback runs, as if it had closed while requests
        // were still pending.
        controller.pause().stop().destroy();

        SocketTimeoutException timeout = new SocketTimeoutException();
        // Each callback gets a null call and the same timeout; the test passes only if none of
        // them throws.
        form.tokenCallback.onFailure(null, timeout);
        form.userCallback.onFailure(null, timeout);
        form.senderTypeCallback.onFailure(null, timeout);
        Host.waitFor(() -> true);
    }

    static String dialogMessage(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Takes the first dialog fragment that has arguments and returns its message argument.
            // Returns null while none is shown, which callers wait on.
            if (fragment instanceof DialogFragment && fragment.getArguments() != null) {
                return fragment.getArguments().getString("message");
            }
        }
        return null;
    }
}
