/*
 * Shared base for the app's screens. It wires a layout toolbar into the support action bar,
 * forwards user input to the inactivity tracker, logs out when the session helper reports not
 * logged in, and freezes rotation while a progress overlay is visible. showProgress drives
 * setOrientationLocked, which saves the requested orientation on the first lock and restores it on
 * unlock. autoLogoutManager and logoutHelper are assigned from outside and must be set before
 * input arrives or lockIfIdle runs.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.session.AutoLogoutManager;
import app.session.LogoutHelper;

import com.pelrilio.imxmessages.R;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Requested orientation from before locking; null means unlocked, so repeated locks keep the
     * first saved value and an unlock acts only once.
     */
    public Integer savedOrientation;
    public AutoLogoutManager autoLogoutManager;
    public LogoutHelper logoutHelper;

    /**
     * Subclasses extend this to set titles; setupToolbar calls it only when a toolbar view and an
     * action bar both exist.
     */
    public void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onUserInteraction() {
        // Every touch is passed on to reset inactivity tracking; autoLogoutManager must be set
        // before any input.
        autoLogoutManager.recordActivity();
    }

    public void lockIfIdle() {
        // LaunchActivity is exempt, so this check never sends the launch screen to logout.
        if (!logoutHelper.loggedIn && !(this instanceof LaunchActivity)) {
            logoutHelper.logout();
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                configureActionBar(actionBar);
            }
        }
    }

    /**
     * Shows or hides the screen's progress layout; orientation stays locked while it shows.
     */
    public void showProgress(boolean show) {
        View progress = findViewById(R.id.progressBarLayout);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        setOrientationLocked(show);
    }

    public void close() {
        finish();
    }

    public void setOrientationLocked(boolean locked) {
        if (locked && savedOrientation == null) {
            savedOrientation = getRequestedOrientation();
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int orientation;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // At rotation 0 or 180 the current width and height pick portrait or landscape, and
            // 180 picks the reverse variant; a 1080x1920 display at rotation 0 gives PORTRAIT.
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                orientation = width <= height
                        ? (rotation == Surface.ROTATION_0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                        : (rotation == Surface.ROTATION_0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                // At 90 and 270 the reverse variants swap: 1920x1080 at rotation 90 gives
                // LANDSCAPE, at 270 REVERSE_LANDSCAPE.
                orientation = width <= height ? (rotation ==
                Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT :
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        : (rotation == Surface.ROTATION_90 ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

            setRequestedOrientation(orientation);
        }
        // Restoring and then clearing the saved value lets the next lock capture the orientation
        // afresh.
        if (!locked && savedOrientation != null) {
            setRequestedOrientation(savedOrientation);
            savedOrientation = null;
        }
    }
}
