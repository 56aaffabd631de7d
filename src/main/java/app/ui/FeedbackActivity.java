/*
 * Takes free-text feedback, rejects an empty or whitespace-only entry with an error dialog, and
 * sends the text to Sentry as an info-level event. It then shows a thank-you toast and closes. The
 * keyboard is hidden before closing, both on send and on any other finishing pause.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.util.AppHelpers;
import app.util.DialogUtils;

import io.sentry.Sentry;
import io.sentry.event.EventBuilder;

import com.pelrilio.imxmessages.R;

import io.sentry.event.Event;

/**
 * Activity providing feedback
 */

public class FeedbackActivity extends BaseActivity {
    public EditText messageInput;

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(getString(R.string.menu_feedback));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onPause() {
        // Hides the keyboard only when the activity is actually closing, not when it is merely
        // paused.
        if (isFinishing()) {
            AppHelpers.hideKeyboard(this, messageInput);
        }
        super.onPause();
    }

    public void setupInput() {
        messageInput.setHint(R.string.feedback_hint);
        messageInput.requestFocus();
    }

    public void sendFeedback() {
        // Trimming makes whitespace-only input count as empty, so that case shows the error
        // instead of sending.
        String message = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            DialogUtils.showErrorMessage(this, getString(R.string.feedback_empty));
            return;
        }

        AppHelpers.hideKeyboard(this, messageInput);

        // Feedback is sent as an info-level event
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder
                .withLevel(Event.Level.INFO);
        eventBuilder
                .withMessage(message);
        // The typed text becomes the event message. No other fields are set beyond the INFO level.
        Sentry.capture(eventBuilder);

        Toast.makeText(getApplicationContext(), R.string.feedback_thanks, Toast.LENGTH_LONG).show();
        // Closes right after the toast, which is shown on the application context so it outlives
        // this activity.
        finish();
    }
}
