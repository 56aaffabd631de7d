/*
 * Click listener that forwards every tap on its view to editVoiceMessage on the
 * NewMessageActivity_ passed in at construction.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class VoiceMessageClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public VoiceMessageClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.editVoiceMessage();
  }
}
