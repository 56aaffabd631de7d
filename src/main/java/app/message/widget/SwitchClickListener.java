package app.message.widget;

import android.view.View;

import com.pelrilio.imxmessages.views.ItemSwitchView_;

public class SwitchClickListener implements View.OnClickListener {
    public final ItemSwitchView_ switchItem;

    public SwitchClickListener(ItemSwitchView_ switchItem) {
        this.switchItem = switchItem;
    }

    /**
     * Each click on the attached view toggles the given item.
     */
    @Override
    public void onClick(View v) {
        switchItem.toggle();
    }
}
