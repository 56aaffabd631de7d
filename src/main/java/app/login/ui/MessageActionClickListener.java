/*
 * Click handler that opens a follow-up screen for the detail fragment's message, chosen by its
 * folderType. Type 0 opens the respond-to-message activity with request code 1000; type 1 opens
 * the delivery-results activity with request code 1001; any other value does nothing. Both paths
 * put the message in the intent under "message" and launch through the first starter the builder
 * has: support fragment, then platform fragment, then context.
 */
package app.login.ui;

import androidx.core.app.ActivityCompat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.pelrilio.imxmessages.activities.DeliveryResultsActivity_;
import com.pelrilio.imxmessages.activities.RespondToMessageActivity_;
import com.pelrilio.imxmessages.model.Message;

public class MessageActionClickListener implements View.OnClickListener {
  public final MessageDetailFragment fragment;

  public MessageActionClickListener(MessageDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    int folderType = fragment.folderType;
    // The two branches mirror each other; only the target activity and request code differ, so a
    // result handler can tell them apart by 1000 versus 1001.
    if (folderType == 0) {
      // Start the response screen for the message
      RespondToMessageActivity_.IntentBuilder builder = RespondToMessageActivity_.intent(fragment);
      Message message = this.fragment.message;
      builder.intent.putExtra("message", message);
      androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
      // Trying the support fragment first delivers the result to that fragment's onActivityResult
      // rather than to the host activity.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(builder.intent, 1000);
      } else {
        Fragment nativeFragment = builder.fragment;
        if (nativeFragment != null) {
          nativeFragment.startActivityForResult(builder.intent, 1000, builder.options);
        } else {
          Context context = builder.context;
          // An Activity context still returns a result under the request code; any other context
          // can only start the activity without one.
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, builder.intent, 1000, builder.options);
          } else {
            context.startActivity(builder.intent, builder.options);
          }
        }
      }
    } else if (folderType == 1) {
      // Start the delivery results screen for the message
      DeliveryResultsActivity_.IntentBuilder builder = DeliveryResultsActivity_.intent(fragment);
      Message message = this.fragment.message;
      builder.intent.putExtra("message", message);
      androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
      if (supportFragment != null) {
        supportFragment.startActivityForResult(builder.intent, 1001);
      } else {
        Fragment nativeFragment = builder.fragment;
        if (nativeFragment != null) {
          nativeFragment.startActivityForResult(builder.intent, 1001, builder.options);
        } else {
          Context context = builder.context;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, builder.intent, 1001, builder.options);
          } else {
            context.startActivity(builder.intent, builder.options);
          }
        }
      }
    }
  }
}
