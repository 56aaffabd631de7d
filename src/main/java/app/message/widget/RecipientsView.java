package app.message.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
  
  public RecipientsView(Context paramContext) {
    super(paramContext);
  }
  
  /**
   * Needs setRecipients to have run, since inputField is created there.
   */
  public void focusInput() {
    this.inputField.requestFocus();
    ((InputMethodManager)getContext().getSystemService("input_method")).toggleSoftInput(2, 1);
  }
  
  /**
   * Rebuilds everything: old chips and the old input field are removed, one editable chip is added
   * per recipient, then a fresh input field goes last so it follows the chips.
   */
  public void setRecipients(ArrayList<Recipient> paramArrayList, RecipientsListener paramRecipientsListener, RecipientChip.RecipientChipListener paramRecipientChipListener, String paramString) {
    this.listener = paramRecipientsListener;
    this.flowLayout.removeAllViews();
    Iterator<Recipient> localIterator = paramArrayList.iterator();
    while (localIterator.hasNext()) {
      Recipient localRecipient = localIterator.next();
      RecipientChip localRecipientChip = RecipientChipView.createChip(getContext());
      localRecipientChip.setRecipient(localRecipient, true, paramRecipientChipListener);
      this.flowLayout.addView(localRecipientChip);
      if (localRecipient.shouldAnimate()) {
        Drawable localDrawable = localRecipientChip.getContext().getResources().getDrawable(R.drawable.chip_level_list);
        localRecipientChip.chipContainer.setBackgroundDrawable(localDrawable);
        // Level runs 0 to 100; repeat count 1 with mode 1 (restart) plays it twice, 500 ms in all.
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofInt(localDrawable, "level", new int[] { 0, 100 });
        localObjectAnimator.setRepeatCount(1);
        localObjectAnimator.setRepeatMode(1);
        localObjectAnimator.setDuration(250L);
        localObjectAnimator.start();
      }
    }
    this.inputField = new RecipientInputEditText(this, getContext(), paramRecipientsListener);
    this.inputField.setContentDescription("Recipients Text Input");
    this.inputField.setId(R.id.editText);
    this.inputField.setMinWidth(getResources().getDimensionPixelSize(R.dimen.spacing_medium));
    // The watcher is attached before setText, so the restored text reaches it too.
    this.inputField.addTextChangedListener(this.textWatcher);
    this.inputField.setText(paramString);
    this.inputField.setInputType(524384);
    this.flowLayout.addView(this.inputField);
    focusInput();
  }
  
  public interface RecipientsListener
  {
    void onEmptyBackspace();
    
    void onTextChanged(String paramString);
  }
}
