package app.message.widget;

import android.view.View;

public class SwitchBigSubClickListener implements View.OnClickListener {
    public final SwitchItem switchItem;

    public SwitchBigSubClickListener(SwitchItem switchItem) {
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
