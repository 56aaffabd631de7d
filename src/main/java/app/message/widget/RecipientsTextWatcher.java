/*
 * Relays the recipients input to RecipientsView's listener during each edit, sending the full
 * current text as a String rather than the changed range.
 */
package app.message.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes the whole text of the recipients input to the view's listener on every change.
 */
public class RecipientsTextWatcher implements TextWatcher {
    public final RecipientsView view;

    public RecipientsTextWatcher(RecipientsView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs during the change, so the listener sees the text with the edit applied. The view's
        // listener must be set before typing starts.
        view.listener.onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
