package app.ui;

import a.b.a.b_2;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.util.DialogUtils;

import c.a.c_2;
import c.a.h.d_2;

import com.pelrilio.imxmessages.R;

import io.sentry.event.Event;

/**
 * Activity providing feedback
 */

public class FeedbackActivity extends BaseActivity {
    public EditText messageInput;

    @Override
    public void configureActionBar(b_2 actionBar) {
        super.configureActionBar(actionBar);
        actionBar.b(getString(R.string.menu_feedback));
        actionBar.c(true);
    }

    @Override
    public void onPause() {
        // Runs only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            a.b.a.D.a(this, messageInput);
        }
        super.onPause();
    }

    public void setupInput() {
        messageInput.setHint(R.string.feedback_hint);
        messageInput.requestFocus();
    }

    /**
     * Whitespace-only input counts as empty and shows an error instead of sending.
     */
    public void sendFeedback() {
        String message = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            DialogUtils.showErrorMessage(this, getString(R.string.feedback_empty));
            return;
        }

        a.b.a.D.a(this, messageInput);

        // Feedback is sent as an info-level event
        d_2 eventBuilder = new d_2();
        eventBuilder
                .c_4
                .setLevel(Event.a_2.INFO);
        eventBuilder
                .c_4
                .setMessage(message);
        c_2.a(eventBuilder);

        Toast.makeText(getApplicationContext(), R.string.feedback_thanks, Toast.LENGTH_LONG).show();
        finish();
    }
}
