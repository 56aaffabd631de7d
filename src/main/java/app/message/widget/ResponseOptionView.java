/*
 * Binds a response option into a row. Its text becomes the title, and its call bridge,
 * phone-formatted or the none string when empty, becomes the subtitle. It tints the sort and
 * delete icons and reports actions to the ItemActionListener with a code: 1 when the sort handle
 * is pressed down, 0 on a tap of the primary container, 2 on the delete icon. The view fields must
 * be bound first, as SortableResponseOptionView does.
 */
package app.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.binding.Bindable;
import app.ui.binding.ItemActionListener;
import app.util.DrawableTinter;
import app.util.PhoneNumberFormatter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.ResponseOption;

public class ResponseOptionView
  extends FrameLayout
  implements Bindable<ResponseOption> {
  
  public TextView titleText;
  public TextView subtitleText;
  public ImageView sortIcon;
  public ImageView deleteIcon;

  public ResponseOptionView(Context context) {
    super(context);
  }

  public void bind(final ResponseOption responseOption, final ItemActionListener binder) {
    String callBridge;
    titleText.setSingleLine(false);
    titleText.setText(responseOption.getResponseOptionText());
    // isEmpty treats null as empty too.
    if (TextUtils.isEmpty(responseOption.getResponseOptionCallBridge())) {
      callBridge = getResources().getString(R.string.none);
    } else {
      callBridge = responseOption.getResponseOptionCallBridge();
      // The formatter works on an Editable, so the number is wrapped and then read back from it.
      Editable editable = new Editable.Factory().newEditable(callBridge);
      PhoneNumberFormatter.formatPhoneNumber(editable);
      callBridge = editable.toString();
    }
    subtitleText.setText(getResources().getString(R.string.call_bridge, callBridge));
    setBackgroundColor(Color.WHITE);
    sortIcon.setImageDrawable(DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_reorder_black_24dp, getResources().getColor(R.color.gray)));
    // Fires on press-down rather than on click and consumes that event; other actions return
    // false.
    sortIcon.setOnTouchListener((view, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        binder.onItemAction(responseOption, 1);
        return true;
      }
      return false;
    });
    findViewById(R.id.primaryContainer).setOnClickListener((view) -> {
      binder.onItemAction(responseOption, 0);
    });
    deleteIcon.setImageDrawable(DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_delete, getResources().getColor(R.color.red)));
    deleteIcon.setOnClickListener((view) -> {
      binder.onItemAction(responseOption, 2);
    });
  }
}
