/*
 * Shows organizations as selectable rows and marks the one whose id equals selectedOrgId. Whether
 * an action callback was given decides the row kind for every row. With a callback, rows are
 * OrganizationItemView and can show a child-count button; without one, rows are
 * OrganizationSearchView. getView hands each row its organization, checked state and both
 * listeners, so the row itself reports taps. Rows are fully rebound on every call because the list
 * view recycles them.
 */
package app.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.message.widget.OrganizationItemBase;
import app.message.widget.OrganizationItemView;
import app.message.widget.OrganizationSearchView;
import app.util.DrawableTinter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Org;

import java.util.List;

public class OrgAdapter extends BaseAdapter {
    public List<Org> orgs;
    /**
     * Compared with each org id in getView. An id that matches no organization leaves every row
     * unchecked.
     */
    public int selectedOrgId;
    public Context context;
    public OrganizationItemBase.SelectionListener selectionListener;
    /**
     * May be null. A null callback switches the adapter to search rows and keeps the child-count
     * container hidden.
     */
    public OrganizationItemBase.ActionCallback actionCallback;

    public OrgAdapter(List<Org> orgs, int selectedOrgId, Context context,
                      OrganizationItemBase.SelectionListener selectionListener,
                      OrganizationItemBase.ActionCallback actionCallback) {
        this.orgs = orgs;
        this.selectedOrgId = selectedOrgId;
        this.context = context;
        this.selectionListener = selectionListener;
        this.actionCallback = actionCallback;
    }

    @Override
    public int getCount() {
        return orgs.size();
    }

    @Override
    public Object getItem(int position) {
        return orgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return orgs.get(position).getOrgId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrganizationItemBase item;
        if (actionCallback != null) {
            // Create our view as an organization item that supports the action callback.
            if (convertView == null) {
                item = OrganizationItemView.create(context);
            } else {
                // We already have a view, so use it instead of creating a new one.
                item = (OrganizationItemBase) convertView;
            }
        } else {
            // Create our view as an organization search item.
            if (convertView == null) {
                item = OrganizationSearchView.create(context);
            } else {
                // We already have a view, so use it instead of creating a new one.
                item = (OrganizationSearchView) convertView;
            }
        }

        Org org = orgs.get(position);

        // Check if this organization is the one selected.
        boolean checked = org.getOrgId() == selectedOrgId;

        // Bind the organization, its selection state and the listeners to the item.
        item.organization = org;
        item.checked = checked;
        item.selectionListener = selectionListener;
        item.actionCallback = actionCallback;
        item.radioButton.setChecked(checked);
        // An organization that cannot be selected shows both its row and its radio button
        // disabled. The enabled state is set in both branches so a recycled row does not keep the
        // previous row's state.
        if (org.isCanSelect()) {
            item.primaryContainer.setEnabled(true);
            item.radioButton.setEnabled(true);
        } else {
            item.primaryContainer.setEnabled(false);
            item.radioButton.setEnabled(false);
        }
        item.valueText.setText(org.getOrgName());

        // Obtain the number of child organizations.
        int orgCount = org.getChildOrgCount();

        // Hide the count container (if any) if this organization does not have any child
        // organizations or no action callback was supplied.
        if (item.countContainer != null) {
            // The container shows only when there is a callback and at least one child. For
            // example, with no callback and 3 children it stays hidden, although the count text is
            // still set below.
            item.countContainer.setVisibility(actionCallback == null || orgCount == 0
                    ? View.GONE : View.VISIBLE);
            if (orgCount != 0) {
                // This organization has child organizations, so show the number.
                item.childCountText.setText(Integer.toString(orgCount));

                // Set the forward arrow on the button.
                Drawable forward = DrawableTinter.getTintedDrawable(R.drawable.ic_play_arrow_12dp);
                // The arrow is placed at the end of the count text, and only when the organization
                // has children.
                item.childCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, forward,
                        null);
            } else {
                // Clear the text of the button as there are no child organizations.
                item.childCountText.setText("");
            }
        } else if (orgCount != 0) {
            // This organization has child organizations, so show the number.
            item.childCountText.setText(Integer.toString(orgCount));
        } else {
            // Clear the text of the button as there are no child organizations.
            item.childCountText.setText("");
        }
        return item;
    }
}
