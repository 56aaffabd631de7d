/*
 * Click listener that forwards each tap on its view to openResponseOptions on the held
 * NewMessageActivity_, ignoring the view.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class ResponseOptionsClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public ResponseOptionsClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.openResponseOptions();
  }
}
