/*
 * Edits a recipient list. setRecipients fills the flow layout with one editable chip per
 * recipient, then appends a fresh RecipientInputEditText as its last child and focuses it. Chip
 * edit and delete go to the chip listener. Blank-field backspace and text changes go to the
 * RecipientsListener, the latter through RecipientsTextWatcher. flowLayout must be bound, as
 * RecipientsInflatedView does, before setRecipients runs.
 */
package app.message.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.recipient.Recipient;

import java.util.ArrayList;
import java.util.Iterator;

import org.apmem.tools.layouts.FlowLayout;

public class RecipientsView
  extends FrameLayout {
  
  public RecipientsListener listener;
  public FlowLayout flowLayout;
  public BackspaceEditText inputField;
  public final TextWatcher textWatcher = new RecipientsTextWatcher(this);
  
  public RecipientsView(Context context) {
    super(context);
  }
  
  /**
   * Needs inputField from setRecipients. toggleSoftInput toggles, so a keyboard that is already
   * showing may be hidden.
   */
  public void focusInput() {
    this.inputField.requestFocus();
    ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }
  
  public void setRecipients(ArrayList<Recipient> recipients, RecipientsListener listener, RecipientChip.RecipientChipListener chipListener, String text) {
    this.listener = listener;
    // Drops the previous chips and the previous input field too, so typed text carries over only
    // through the text argument.
    this.flowLayout.removeAllViews();
    Iterator<Recipient> iterator = recipients.iterator();
    while (iterator.hasNext()) {
      Recipient recipient = iterator.next();
      RecipientChip chip = RecipientChipView.create(getContext());
      chip.setRecipient(recipient, true, chipListener);
      this.flowLayout.addView(chip);
      if (recipient.shouldAnimate()) {
        // Replaces the chip's color background with a drawable whose level is animated below.
        Drawable drawable = chip.getContext().getResources().getDrawable(R.drawable.chip_level_list);
        chip.chipContainer.setBackgroundDrawable(drawable);
        // Level runs 0 to 100; repeat count 1 with mode RESTART plays it twice, 500 ms in all.
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", 0, 100);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setDuration(250L);
        animator.start();
      }
    }
    this.inputField = new RecipientInputEditText(this, getContext(), listener);
    this.inputField.setContentDescription("Recipients Text Input");
    this.inputField.setId(R.id.editText);
    this.inputField.setMinWidth(getResources().getDimensionPixelSize(R.dimen.spacing_medium));
    // The watcher is added before setText, so the initial text also reaches it.
    this.inputField.addTextChangedListener(this.textWatcher);
    this.inputField.setText(text);
    this.inputField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
    // Added last, so the input always follows the chips.
    this.flowLayout.addView(this.inputField);
    focusInput();
  }
  
  public interface RecipientsListener
  {
    void onEmptyBackspace();
    
    void onTextChanged(String text);
  }
}
