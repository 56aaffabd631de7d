/*
 * Click listener that calls editSubject on its held activity whenever the view it is attached to
 * is tapped.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class SubjectClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public SubjectClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.editSubject();
  }
}
