/*
 * Connects clicks to one SwitchItem: every click calls toggle on it, whichever view it was
 * attached to.
 */
package app.message.widget;

import android.view.View;

public class SwitchItemClickListener implements View.OnClickListener {
    public final SwitchItem switchItem;

    public SwitchItemClickListener(SwitchItem switchItem) {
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
