/*
 * Shared state for an organization row: the bound child views, the Org shown, a checked flag, and
 * two callbacks that the click and check listeners call.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrilio.imxmessages.model.Org;

public class OrganizationItemBase extends FrameLayout {
    public TextView childCountText;
    public TextView valueText;

    public View countContainer, primaryContainer;

    public RadioButton radioButton;

    public ActionCallback actionCallback;
    public SelectionListener selectionListener;

    public Org organization;
    public boolean checked;

    public OrganizationItemBase(Context context) {
        super(context);
    }

    /**
     * Receives the row's Org when its primary area is clicked, or when its radio button changes to
     * a state different from the checked flag.
     */
    public interface SelectionListener {
        void onOrganizationSelected(Org organization);
    }

    public interface ActionCallback {

    }
}
