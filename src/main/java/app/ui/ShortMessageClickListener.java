/*
 * Click listener that forwards any tap on its view to editShortMessage on the NewMessageActivity_
 * given to its constructor.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class ShortMessageClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public ShortMessageClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.editShortMessage();
  }
}
