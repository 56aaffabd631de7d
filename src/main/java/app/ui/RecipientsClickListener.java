/*
 * Click listener whose every tap on its view calls openRecipients on the NewMessageActivity_ it
 * was constructed with.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class RecipientsClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public RecipientsClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.openRecipients();
  }
}
