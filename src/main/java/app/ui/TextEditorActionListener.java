/*
 * Passes editor actions from a text field to the text input activity's handleEditorAction and
 * returns its result. A true result marks the action as handled.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pelrilio.imxmessages.activities.TextInputActivity_;

public class TextEditorActionListener implements TextView.OnEditorActionListener {

    public final TextInputActivity_ activity;

    public TextEditorActionListener(TextInputActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.handleEditorAction(actionId, event);
    }

}
