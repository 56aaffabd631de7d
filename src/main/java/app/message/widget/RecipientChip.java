/*
 * A chip showing a recipient's display name with an optional action icon. setRecipient fills and
 * styles it. ChipTouchListener on chipContainer records whether a press fell in the right third,
 * and the click listener added by RecipientChipView then either opens an edit/delete menu or
 * deletes directly. Menu choices and dismissal come back through onMenuItemSelected and
 * onMenuDismissed.
 */
package app.message.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.recipient.Recipient;

public class RecipientChip
  extends FrameLayout {
  
  public RecipientChipListener listener;
  public Recipient recipient;
  /**
   * Set on each press-down by ChipTouchListener and cleared by ChipClickListener before it acts.
   */
  public boolean actionAreaPressed = false;
  public final View.OnTouchListener touchListener = new ChipTouchListener(this);
  public TextView titleText;
  public ImageView actionIcon;
  public View chipContainer;
  
  public RecipientChip(Context context) {
    super(context);
  }
  
  public void onMenuDismissed(PopupMenu menu) {
    this.actionIcon.setRotation(0.0F);
  }
  
  public boolean onMenuItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.edit) {
      this.listener.onEdit(this.recipient);
    } else if (item.getItemId() == R.id.delete) {
      this.listener.onDelete(this.recipient);
    }
    return true;
  }
  
  /**
   * Needs titleText, actionIcon and chipContainer bound first, as RecipientChipView.create does.
   */
  public void setRecipient(Recipient recipient, boolean editable, RecipientChipListener listener) {
    this.recipient = recipient;
    this.listener = listener;
    this.titleText.setText(recipient.getDisplayName());
    this.chipContainer.setOnTouchListener(this.touchListener);
    if (editable) {
      this.actionIcon.setVisibility(View.VISIBLE);
    } else {
      this.actionIcon.setVisibility(View.GONE);
    }
    // Comes after the click listener set at bind time, which made the container clickable, so a
    // non-editable chip ends up not clickable.
    this.chipContainer.setClickable(editable);
    if (recipient.hasEditAction()) {
      this.chipContainer.setBackgroundResource(R.drawable.chip_blue);
      this.actionIcon.setImageResource(R.drawable.ic_expand);
      return;
    }
    this.chipContainer.setBackgroundResource(R.drawable.chip_gray);
    this.actionIcon.setImageResource(R.drawable.ic_close);
  }
  
  public interface RecipientChipListener {
    void onDelete(Recipient recipient);
    
    void onEdit(Recipient recipient);
  }
}
