/*
 * Toggles the row's radio button, which may also fire RadioCheckedListener, then reports the Org
 * to selectionListener.
 */
package app.message.widget;

import android.view.View;

public class PrimaryClickListener implements View.OnClickListener {
    public final OrganizationItemBase view;

    public PrimaryClickListener(OrganizationItemBase view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.radioButton.toggle();
        view.selectionListener.onOrganizationSelected(view.organization);
    }
}
