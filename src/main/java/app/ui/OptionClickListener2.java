package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.SelectRecipientsActivity_;

import f.a.a.a.a_2;

public class OptionClickListener2 implements View.OnClickListener {
    public final DeliveryResultsActivity activity;

    public OptionClickListener2(DeliveryResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeliveryResultsActivity.RowData data = (DeliveryResultsActivity.RowData) v.getTag();
        // The user list goes through a static field, not the intent, so it must be set before
        // launch.
        RecipientSelectActivity.users = data.users;

        a_2 builder = SelectRecipientsActivity_.intent(activity);
        // The row's count is sent as the response option id and its key as the status parameter.
        // The tag must be a RowData.
        builder.b.putExtra("responseOptionId", data.count);
        builder.b.putExtra("statusParameter", data.key);
        builder.b.putExtra("messageSubject", activity.message.getSubject());
        builder.b.putExtra("messageId", activity.message.getMessageId());
        builder.b.putExtra("subtitle", data.label);
        builder.a();
    }
}
