/*
 * Item click listener for the results list. It looks up the clicked item through the list's own
 * adapter and hands it to addRecipient, which decides what kind of recipient to make.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelrilio.imxmessages.activities.RecipientsActivity_;

public class RecipientClickListener implements AdapterView.OnItemClickListener {

    public final RecipientsActivity_ activity;

    public RecipientClickListener(RecipientsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.addRecipient(parent.getAdapter().getItem(position));
    }
}
