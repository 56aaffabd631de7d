package app.message.widget;

import android.view.View;

import com.pelrilio.imxmessages.views.ItemSwitchViewBigSub_;

public class SwitchBigSubClickListener implements View.OnClickListener {
    public final ItemSwitchViewBigSub_ switchItem;

    public SwitchBigSubClickListener(ItemSwitchViewBigSub_ switchItem) {
        this.switchItem = switchItem;
    }

    /**
     * Any click on the view this is attached to toggles the item it was created for.
     */
    @Override
    public void onClick(View v) {
        switchItem.toggle();
    }
}
