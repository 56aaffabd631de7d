/*
 * Click listener that forwards any tap to openMessageEditor on its activity, which picks the web
 * view or text editor.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class MessageClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public MessageClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.openMessageEditor();
  }
}
