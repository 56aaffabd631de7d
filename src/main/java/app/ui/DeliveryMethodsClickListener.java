/*
 * Click listener that forwards any tap on its view to the held activity's openDeliveryMethods,
 * whichever view was clicked.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;

public class DeliveryMethodsClickListener implements View.OnClickListener {
  public final NewMessageActivity_ activity;

  public DeliveryMethodsClickListener(NewMessageActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.openDeliveryMethods();
  }
}
