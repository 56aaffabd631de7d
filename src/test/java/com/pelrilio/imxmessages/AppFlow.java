/*
 * Static helpers drive the app as a user would, waiting with Host.waitFor until each screen is
 * ready instead of sleeping. login chains fillLoginForm and pressLogin and then waits for the main
 * list; openSent expects that main screen.
 */
package com.pelrilio.imxmessages;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import stub.host.Host;
import stub.server.StubServer;

/** The steps a user takes to reach the app's screens, shared by the job tests. */
final class AppFlow {

    private AppFlow() {
    }

    /** Opens the app, goes on to the login form and fills it in; returns the login activity. */
    static Activity fillLoginForm(String url, String user, String password) throws Exception {
        Activity activity = Host.launch().get();
        // The launched screen may already show the form; only when the URL field is absent is the
        // login button pressed to reach it.
        if (activity.findViewById(R.id.urlText) == null) {
            activity.findViewById(R.id.loginButton).performClick();
        }
        // The form may appear only after that click, so its URL field is awaited before typing.
        Host.waitFor(() -> activity.findViewById(R.id.urlText) != null);
        ((EditText) activity.findViewById(R.id.urlText)).setText(url);
        ((EditText) activity.findViewById(R.id.userText)).setText(user);
        ((EditText) activity.findViewById(R.id.passwordText)).setText(password);
        return activity;
    }

    /** Presses the login form's Log in item. */
    static void pressLogin(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.login, 0);
    }

    /** Opens Sent from the drawer and returns its list once it has loaded. */
    static android.widget.ListView openSent(androidx.fragment.app.FragmentActivity main) {
        com.google.android.material.navigation.NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.menu_sent, 0);
        // The Sent fragment is added later, so its tag is awaited first, then its view and list
        // adapter.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_OUTBOX") != null);
        androidx.fragment.app.Fragment sent = main.getSupportFragmentManager().findFragmentByTag("TAG_OUTBOX");
        Host.waitFor(() -> sent.getView() != null
                && ((android.widget.ListView) sent.getView().findViewById(R.id.listView)).getAdapter() != null);
        return sent.getView().findViewById(R.id.listView);
    }

    /** Logs in against the server and returns the main screen once its list has loaded. */
    static Activity login(StubServer server, String user, String password) throws Exception {
        Activity login = fillLoginForm(server.url(), user, password);
        pressLogin(login);
        // Waiting for the login screen to finish and then taking the next started activity yields
        // the main screen.
        Host.waitFor(login::isFinishing);
        Activity main = Host.next(login);
        // A hidden progress bar is taken as the list having loaded.
        Host.waitFor(() -> main.findViewById(R.id.listView) != null
                && main.findViewById(R.id.progressBarLayout).getVisibility() != android.view.View.VISIBLE);
        return main;
    }
}
