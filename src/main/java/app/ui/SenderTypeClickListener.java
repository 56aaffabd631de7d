/*
 * Passes the sender type picked from a list on to the sender screen.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelrilio.imxmessages.activities.SenderActivity_;
import com.pelrilio.imxmessages.model.SenderType;

public class SenderTypeClickListener implements AdapterView.OnItemClickListener {
    /**
     * The screen that receives the selected type.
     */
    public final SenderActivity_ activity;

    public SenderTypeClickListener(SenderActivity_ activity) {
        this.activity = activity;
    }

    /**
     * Only the position is used; view and id are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be SenderType; the item at the clicked position is passed on.
        activity.onSenderSelected((SenderType) parent.getAdapter().getItem(position));
    }
}
