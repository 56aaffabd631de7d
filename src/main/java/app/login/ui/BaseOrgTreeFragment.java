/*
 * Shows one level of an organization tree and opens deeper levels on request. openChildOrg builds
 * a new OrgTreeFragment from the current selection, the child's name and the child's id, then
 * stacks it over R.id.content on the back stack, so Back returns to the parent level. A selection
 * is passed to the activity and then to this level's list adapter.
 */
package app.login.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.view.View;
import android.widget.ListView;

import app.message.adapter.OrgAdapter;
import app.message.widget.OrganizationItemBase;
import app.ui.SelectOrganizationActivity;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.OrgList;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.util.UUID;

import retrofit2.Callback;

public class BaseOrgTreeFragment extends Fragment implements OrganizationItemBase.SelectionListener,
        OrganizationItemBase.ActionCallback {

    public final Callback<OrgList> treeCallback = new OrgListCallback(this);

    public ListView listView;
    public View progressView;
    public VisibilityController viewSwitcher;
    public int selectedOrgId;
    public NetworkManager networkManager;
    /**
     * 0 means no parent. OrgTreeFragment then loads the base tree instead of one org's children.
     */
    public int parentOrgId;
    public String title;

    public static VisibilityController getViewSwitcher(final BaseOrgTreeFragment fragment) {
        return fragment.viewSwitcher;
    }

    /**
     * The cast requires getActivity() to return a SelectOrganizationActivity, otherwise it throws
     * ClassCastException.
     */
    @Override public void onOrganizationSelected(final Org org) {
        ((SelectOrganizationActivity) getActivity()).setOrg(org);
        setSelectedOrgId(org.getOrgId());
    }

    public void openChildOrg(final Org org) {
        final OrgTreeFragment.Builder builder = OrgTreeFragment.builder();
        // The child gets the current selection so it can mark the same org.
        builder.arg("selectedOrgId", selectedOrgId);
        builder.arg("title", org.getOrgName());
        builder.arg("parentOrgId", org.getOrgId());
        final BaseOrgTreeFragment childFragment = builder.build();
        // A random tag keeps each pushed level distinct in the fragment manager and back stack,
        // even when the same org is opened twice.
        final String tag = UUID.randomUUID().toString();
        // requireFragmentManager throws IllegalStateException when this fragment is not attached.
        final FragmentTransaction ft = requireFragmentManager().beginTransaction();
        // add, not replace, keeps the parent level in place under the child.
        ft.add(R.id.content, childFragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    public void setSelectedOrgId(final int selectedOrgId) {
        this.selectedOrgId = selectedOrgId;
        if (listView != null) {
            final OrgAdapter adapter = (OrgAdapter) listView.getAdapter();
            if (adapter != null) {
                adapter.selectedOrgId = selectedOrgId;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
