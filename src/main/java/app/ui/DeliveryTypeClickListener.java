/*
 * Click listener that sends every tap on its view to openDeliveryType on the NewMessageActivity_
 * passed to its constructor.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class DeliveryTypeClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public DeliveryTypeClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.openDeliveryType();
  }
}
