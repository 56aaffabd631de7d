/*
 * Opens the responses-by-delivery-method screen for the owner's current message, passing the
 * message as the "message" extra. The builder is created from the owner, and the launch goes
 * through whichever host the builder holds. The checks run in order: support fragment, then
 * platform fragment, then an Activity context, and otherwise a plain start.
 */
package app.ui;

import androidx.core.app.ActivityCompat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.pelrilio.imxmessages.activities.ResponsesByDeliveryMethodActivity_;
import com.pelrilio.imxmessages.model.Message;

public class ResponsesClickListener implements View.OnClickListener {
    public final DeliveryResultsActivity owner;

    public ResponsesClickListener(DeliveryResultsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ResponsesByDeliveryMethodActivity_.IntentBuilder builder = ResponsesByDeliveryMethodActivity_.intent(owner);
        // Read at click time, so the current message is sent, including one replaced by
        // handleResult.
        Message message = owner.message;
        builder.intent.putExtra("message", message);
        // Start for result from whichever host the builder was created with
        androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
        if (supportFragment != null) {
            // Every for-result path uses request code 1001.
            supportFragment.startActivityForResult(builder.intent, 1001);
        } else {
            Fragment fragment = builder.fragment;
            if (fragment != null) {
                fragment.startActivityForResult(builder.intent, 1001, builder.options);
            } else {
                Context context = builder.context;
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, builder.intent, 1001, builder.options);
                } else {
                    // This is the only path that starts the screen without asking for a result,
                    // since a context that is not an Activity cannot receive one.
                    context.startActivity(builder.intent, builder.options);
                }
            }
        }
    }
}
