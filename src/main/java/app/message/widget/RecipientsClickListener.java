/*
 * Tapping the recipients area focuses the text input and brings up the keyboard through
 * focusInput.
 */
package app.message.widget;

import android.view.View;

public class RecipientsClickListener 
  implements View.OnClickListener {
  
  public final RecipientsInflatedView container;
  
  public RecipientsClickListener(RecipientsInflatedView container) {
    this.container = container;
  }
  
  @Override
  public void onClick(View view) {
    this.container.focusInput();
  }
}
