package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import java.util.Arrays;

/**
 * Reads selectedOrgId from arguments, restores the query, inflates the search layout and reruns
 * the search on each new view.
 */
public final class OrgSearchFragment extends BaseOrgSearchFragment implements f.a.a.c.a_2, f.a.a.c.b_2 {

    public static Builder m_Builder() {
        return new Builder();
    }

    // Drop the view references once the view is gone
    @Override public void A() {
        F_2 = true;
        rootView = null;
        listView = null;
        progressView = null;
        noContentView = null;
    }

    // View referencing
    public View rootView;

    public final f.a.a.c.c_2 viewFinder = new f.a.a.c.c_2();

    @Override public <T extends View> T a(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Pulls parameters out of the fragment arguments.
     */
    private void m_Arguments() {
        // Only selectedOrgId comes from arguments. searchQuery stays null unless restored from
        // saved state.
        Bundle args = g_3;
        if (args != null) {
            if (args.containsKey("selectedOrgId")) {
                this.selectedOrgId = args.getInt("selectedOrgId");
            }
        }
    }

    @Override public void b(Bundle savedInstanceState) {
        // This fragment's notifier is the current one while it is being created
        f.a.a.c.c_2 previousViewFinder = f.a.a.c.c_2.a;
        f.a.a.c.c_2.a = viewFinder;
        f.a.a.c.c_2.a((f.a.a.c.b_2) this);
        m_Arguments();
        m_NetworkManager = NetworkManager_.getInstance_(g());
        // Saved state overrides the argument value. The query is stored under "searchParam",
        // matching d.
        if (savedInstanceState != null) {
            selectedOrgId = savedInstanceState.getInt("selectedOrgId");
            searchQuery = savedInstanceState.getString("searchParam");
        }
        super.b(savedInstanceState);

        f.a.a.c.c_2.a = previousViewFinder;
    }

    /**
     * These keys must match those read in b.
     */
    @Override public void d(Bundle outState) {
        outState.putInt("selectedOrgId", this.selectedOrgId);
        outState.putString("searchParam", this.searchQuery);
    }

    @Override public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Use the view from super if it provides one, otherwise inflate the layout
        this.rootView = super.a(inflater, container, savedInstanceState);
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_organization_search, container, false);
        }
        return this.rootView;
    }

    @Override public void a(View view, Bundle savedInstanceState) {
        viewFinder.a((f.a.a.c.a_2) this);
    }

    /**
     * Runs once the view exists, so these lookups find the inflated children.
     */
    @Override public final void a(f.a.a.c.a_2 finder) {
        listView =(ListView)finder.a(R.id.listView);
        progressView =finder.a(R.id.progressBarLayout);
        noContentView =finder.a(R.id.noContentTextView);

    View[] views = {
            listView,
            progressView,
            noContentView
        };
        VisibilityController controller = new VisibilityController();
        controller.views.addAll(Arrays.asList(views));
        viewSwitcher = controller;
// Reruns the kept query on every new view, so a restored fragment shows results for its saved
// query. A null or short query makes no request.
listView.setDivider(null);
        search(searchQuery);
    }

    public static class Builder extends f.a.a.a.c_2<Builder, BaseOrgSearchFragment> {

        public BaseOrgSearchFragment a() {
            BaseOrgSearchFragment fragment_ = new OrgSearchFragment();
            fragment_.e(a);
            return fragment_;
        }
    }
}
