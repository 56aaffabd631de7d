/*
 * Click listener that calls openSenderPicker on its held activity for any tap, whichever view was
 * clicked.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class SenderClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public SenderClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.openSenderPicker();
  }
}
