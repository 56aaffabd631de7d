/*
 * Reports the row's Org only when the new radio state differs from the checked flag; the flag
 * itself is not changed here.
 */
package app.message.widget;

import android.widget.CompoundButton;

public class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final OrganizationItemBase view;

    public RadioCheckedListener(OrganizationItemBase view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (view.checked != isChecked) {
            view.selectionListener.onOrganizationSelected(view.organization);
        }
    }
}
