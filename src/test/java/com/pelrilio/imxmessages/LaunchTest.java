/*
 * Starts the app as the launcher does and checks the first screen: the login activity with its
 * version text, whose login button brings in the form. It runs under HostRunner without a server.
 */
package com.pelrilio.imxmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.host.Host;
import stub.host.HostRunner;

/** The app starts from the manifest's launcher on the launch screen and opens the login form. */
@RunWith(HostRunner.class)
public class LaunchTest {

    @Test
    public void launchScreenShowsVersionAndOpensLoginForm() throws Exception {
        Activity activity = Host.launch().get();
        assertEquals("LoginActivity_", activity.getClass().getSimpleName());
        TextView version = activity.findViewById(R.id.versionText);
        // The version text joins the version name with the version code in brackets.
        assertEquals("Version 3.2.1 (200)", version.getText().toString());

        activity.findViewById(R.id.loginButton).performClick();
        // The form is added after the click, so the URL field appearing means it is shown.
        Host.waitFor(() -> activity.findViewById(R.id.urlText) != null);
        View form = activity.findViewById(R.id.userText);
        assertNotNull(form);
        assertTrue(Host.visibleTexts(activity).contains("Log in"));
    }
}
