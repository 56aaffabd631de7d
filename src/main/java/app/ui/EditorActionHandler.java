/*
 * Forwards every editor action from a text field to the activity's onEditorDone, which decides
 * whether to save. Returning true marks each action as consumed, even ones that do not lead to a
 * save.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pelrilio.imxmessages.activities.ResponseOptionActivity_;

public class EditorActionHandler implements TextView.OnEditorActionListener {
    public final ResponseOptionActivity_ activity;

    public EditorActionHandler(ResponseOptionActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        activity.onEditorDone(actionId, event);
        return true;
    }
}
