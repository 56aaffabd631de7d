/*
 * Click listener that asks its switch row to toggle; the row ignores the request while it is
 * disabled.
 */
package app.message.widget;

import android.view.View;

public class SwitchClickListener implements View.OnClickListener {
    public final SwitchItemBase switchItem;

    public SwitchClickListener(SwitchItemBase switchItem) {
        this.switchItem = switchItem;
    }

    @Override
    public void onClick(View v) {
        switchItem.toggle();
    }
}
