package app.message.widget;

import android.view.MotionEvent;
import android.view.View;

public class ChipTouchListener 
  implements View.OnTouchListener {
  
  public final RecipientChip chip;
  
  public ChipTouchListener(RecipientChip chip) {
    this.chip = chip;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // A press in the right third, e.g. x above 200 for a width of 300, arms the menu.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (event.getX() > this.chip.chipContainer.getWidth() * 2 / 3) {
        this.chip.actionAreaPressed = true;
      } else {
        this.chip.actionAreaPressed = false;
      }
    }
    // Returning false lets the click still reach ChipClickListener.
    return false;
  }
}
