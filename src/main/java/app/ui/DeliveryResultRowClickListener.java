/*
 * Opens the recipient selection screen for the delivery-result row that was clicked. The RowData
 * stored as the view's tag supplies the users, response option id, status and label, and the
 * activity's message supplies the subject and id.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.SelectRecipientsActivity_;

public class DeliveryResultRowClickListener implements View.OnClickListener {
    public final DeliveryResultsActivity activity;

    public DeliveryResultRowClickListener(DeliveryResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeliveryResultsActivity.RowData data = (DeliveryResultsActivity.RowData) v.getTag();
        // The user list goes through a static field, not the intent, so it must be set before
        // launch.
        RecipientSelectActivity.users = data.users;

        SelectRecipientsActivity_.IntentBuilder builder = SelectRecipientsActivity_.intent(activity);
        // The row's option id and status go out as the response option id and status parameter.
        // The tag must be a RowData.
        builder.extra("responseOptionId", data.responseOptionId);
        builder.extra("statusParameter", data.status);
        // activity.message must be set by the time a row is clicked.
        builder.extra("messageSubject", activity.message.getSubject());
        builder.extra("messageId", activity.message.getMessageId());
        builder.extra("subtitle", data.label);
        // The receiving screen must read these extras under the same key strings.
        builder.start();
    }
}
