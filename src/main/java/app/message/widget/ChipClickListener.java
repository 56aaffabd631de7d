/*
 * Acts on a chip click only when the touch listener marked the press as in the action area and a
 * listener is set, and it clears the flag so one press acts once. Recipients with an edit action
 * get an edit/delete popup; others are deleted at once.
 */
package app.message.widget;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.pelrilio.imxmessages.R;

public class ChipClickListener 
  implements View.OnClickListener {
  
  public final RecipientChipView chip;
  
  public ChipClickListener(RecipientChipView chip) {
    this.chip = chip;
  }
  
  @Override
  public void onClick(View view) {
    if ((this.chip.actionAreaPressed) && (this.chip.listener != null)) {
      this.chip.actionAreaPressed = false;
      if (this.chip.recipient.hasEditAction()) {
        PopupMenu menu = new PopupMenu(this.chip.getContext(), this.chip);
        menu.getMenuInflater().inflate(R.menu.menu_recipient_edit, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> this.chip.onMenuItemSelected(item));
        menu.setOnDismissListener(popup -> this.chip.onMenuDismissed(popup));
        menu.show();
        this.chip.actionIcon.setRotation(180.0F);
      } else {
        this.chip.listener.onDelete(this.chip.recipient);
      }
    }
  }
}
