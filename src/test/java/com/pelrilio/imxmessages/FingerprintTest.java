/*
 * Exercises the fingerprint dialog from three places: the offer after a password login, the
 * settings switch, and a login screen whose device key has been removed. setUp configures the
 * shadow sensor kept in a field, so each test can send authentication results to whichever dialog
 * is listening. Helpers step the main looper in 100 ms increments until the dialog fragment exists
 * or is listening, then read its texts. The tests check what ends up in UserPreferences and which
 * requests reach the stub server.
 */
package com.pelrilio.imxmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.message.di.UserPreferences;

import java.security.KeyStore;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** Fingerprint login on a device with a sensor, an enrolled finger and a secure lock screen. */
public class FingerprintTest extends ServerTest {

    /**
     * Shadow of the system FingerprintManager; its succeeds and fails calls throw
     * IllegalStateException while no dialog listens, as both touch and the last test rely on.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // All four device conditions are set before any activity starts, so the app's fingerprint
        // checks see a capable device from the first screen.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    /** Touches the sensor as soon as a fingerprint dialog listens for a finger. */
    static void touch(Runnable finger) {
        // Retries until the finger call stops throwing. Each attempt first runs 100 ms of
        // main-thread work, which lets the dialog register its listener.
        Host.waitFor(() -> {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                finger.run();
                return true;
            } catch (IllegalStateException notListening) {
                return false;
            }
        });
    }

    static Fragment dialog(FragmentActivity activity) {
        // Looked up by tag, so this is null before the dialog is shown and after it is dismissed.
        return activity.getSupportFragmentManager().findFragmentByTag("TAG_FINGERPRINT_DIALOG");
    }

    static String status(FragmentActivity activity) {
        // Assumes the dialog and its view already exist; it is read right after a touch.
        return ((TextView) dialog(activity).getView().findViewById(R.id.fingerprintStatus)).getText().toString();
    }

    static String description(FragmentActivity activity) {
        // Unlike status, this first waits for the dialog and its view, because the dialog appears
        // after asynchronous login work.
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dialog(activity) != null && dialog(activity).getView() != null;
        });
        return ((TextView) dialog(activity).getView().findViewById(R.id.fingerprintDescription)).getText().toString();
    }

    @Test
    public void acceptedOfferEncryptsThePasswordAndTheFingerLogsInNextTime() throws Exception {
        FragmentActivity login = (FragmentActivity) AppFlow.fillLoginForm(server.url(), "alice", "secret1");
        AppFlow.pressLogin(login);
        assertEquals("Touch the sensor to turn on fingerprint login for alice.", description(login));
        touch(sensor::authenticationSucceeds);
        Host.waitFor(login::isFinishing);
        UserPreferences prefs = new UserPreferences(login);
        assertEquals("alice", prefs.getFingerprintUsernamePref().get());
        // The server URL is stored next to the user name, so a later fingerprint login knows which
        // server to authenticate against.
        assertEquals(server.url(), prefs.getPreference("fingerprintUrl", "").get());
        String stored = prefs.getPreference("fingerprintPassword", "").get();
        // The stored value is longer than 100 characters and does not contain the typed password,
        // so it was not saved as typed.
        assertTrue(stored.length() > 100 && !stored.contains("secret1"));

        // Logging out from the drawer returns to the login screen, which now prompts for the
        // stored user.
        FragmentActivity again = (FragmentActivity) SettingsTest.drawer(Host.next(login), R.id.menu_logout);
        assertEquals("Touch the sensor to log in as alice.", description(again));
        // Counts the requests so far. The first new one must be the auth call, made from the
        // stored credentials without typing.
        int before = server.requests().size();
        touch(sensor::authenticationSucceeds);
        Host.waitFor(again::isFinishing);
        assertEquals("POST /rest/1.1/auth", server.requests().get(before));
        Activity main = Host.next(again);
        assertEquals("MainActivity_", main.getClass().getSimpleName());
        assertEquals("alice", new UserPreferences(main).getUserNamePref().get());
    }

    @Test
    public void declinedOfferLeavesItToTheSettingsSwitchWhichRetriesAWrongFinger() throws Exception {
        FragmentActivity login = (FragmentActivity) AppFlow.fillLoginForm(server.url(), "bob", "secret2");
        AppFlow.pressLogin(login);
        Host.waitFor(() -> dialog(login) != null && dialog(login).getView() != null);
        // Cancelling the offer still completes the password login, which finishes the screen and
        // shows the cancel toast.
        dialog(login).getView().findViewById(R.id.cancelButton).performClick();
        Host.waitFor(login::isFinishing);
        assertEquals("Fingerprint login was cancelled. Log in with your password.", ShadowToast.getTextOfLatestToast());
        UserPreferences prefs = new UserPreferences(login);
        assertTrue(prefs.getFingerprintCancelledPref().get());

        FragmentActivity settings = (FragmentActivity) SettingsTest.drawer(Host.next(login), R.id.menu_settings);
        SwitchPreference fingerprint = ((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.contentLayout)).findPreference("setting_key_fingerprint");
        // After a refusal the switch is shown but off.
        assertTrue(fingerprint.isVisible() && !fingerprint.isChecked());
        SettingsTest.click(settings, "Log in with fingerprint");
        touch(sensor::authenticationFails);
        assertEquals("Fingerprint not recognized. Try again.", status(settings));
        // After 1600 ms of main-looper time the status returns to the prompt. The dialog still
        // listens, so the next success reaches it without another touch helper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("Touch the sensor", status(settings));
        // Nothing is stored while only failed touches have happened.
        assertEquals("", prefs.getFingerprintUsernamePref().get());

        sensor.authenticationSucceeds();
        Host.waitFor(() -> dialog(settings) == null);
        assertEquals("bob", prefs.getFingerprintUsernamePref().get());
        assertTrue(fingerprint.isChecked());

        // Clicking the checked switch turns fingerprint login off, clearing both the user name and
        // the stored password.
        SettingsTest.click(settings, "Log in with fingerprint");
        assertEquals("", prefs.getFingerprintUsernamePref().get());
        assertEquals("", prefs.getPreference("fingerprintPassword", "").get());
        assertFalse(fingerprint.isChecked());
    }

    @Test
    public void aLostDeviceKeyClosesTheFingerprintDialogAndLeavesThePasswordLogin() throws Exception {
        // Seeds stored fingerprint credentials directly, so the login screen attempts fingerprint
        // login as soon as it starts.
        new UserPreferences(RuntimeEnvironment.getApplication()).getEditor().getFingerprintUsernamePref().put("alice")
                .getFingerprintPasswordPref().put("c2VjcmV0").getFingerprintUrlPref().put(server.url()).apply();
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        // Removes the AndroidKeyStore entry named KEY_ALIAS, so the stored password no longer has
        // its device key.
        keys.deleteEntry("KEY_ALIAS");
        FragmentActivity login = (FragmentActivity) AppFlow.fillLoginForm(server.url(), "alice", "secret1");
        // Waits for a dialog that was shown and then closed, meaning the latest dialog exists but
        // is not showing.
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
        });
        assertNull(dialog(login));
        // A succeeds call must throw; reaching the AssertionError means a listener is still
        // registered.
        try {
            sensor.authenticationSucceeds();
            throw new AssertionError("the sensor still listens");
        } catch (IllegalStateException expected) {
            // the dialog stopped listening when it closed
        }
        // The failed fingerprint path sent no request, and the password form still logs in
        // afterwards.
        assertTrue(server.requests().isEmpty());
        AppFlow.pressLogin(login);
        Host.waitFor(login::isFinishing);
    }
}
