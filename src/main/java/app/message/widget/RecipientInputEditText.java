/*
 * Input field for recipient text that reports a backspace on a blank field to the RecipientsView
 * listener as onEmptyBackspace.
 */
package app.message.widget;

import android.content.Context;

public class RecipientInputEditText
  extends BackspaceEditText {
  
  public final RecipientsView.RecipientsListener listener;
  
  public RecipientInputEditText(RecipientsView owner, Context context, RecipientsView.RecipientsListener listener)
  {
    super(context);
    this.listener = listener;
  }
  
  @Override
  public void onBackspaceEmpty()
  {
    this.listener.onEmptyBackspace();
  }
}
