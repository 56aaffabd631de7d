/*
 * Binds the organization search screen. onCreate reads selectedOrgId from the arguments, gets the
 * NetworkManager, and lets saved state override the id and the query. onCreateView inflates the
 * search layout. onViewCreated fires the notifier, and onViewChanged then binds the list, progress
 * and empty views, wraps them in a VisibilityController and reruns search() with the stored query.
 * onDestroyView clears the view fields, so while no view exists search() only stores queries.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import java.util.Arrays;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrgSearchFragment extends BaseOrgSearchFragment implements HasViews, OnViewChangedListener {

    /**
     * Fragments are built through Builder, which attaches the arguments bundle that onCreate
     * reads.
     */
    public static Builder builder() {
        return new Builder();
    }

    // Drop the view references once the view is gone
    @Override public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        listView = null;
        progressView = null;
        noContentView = null;
    }

    // View referencing
    public View rootView;

    /**
     * Registered in onCreate and fired from onViewCreated. This pair is what drives onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Returns null whenever rootView is null: before the view is created and after onDestroyView
     * clears it.
     */
    @Override public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Pulls parameters out of the fragment arguments.
     */
    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("selectedOrgId")) {
                this.selectedOrgId = args.getInt("selectedOrgId");
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is the current one while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registers onto the notifier made current on the line above, which is this fragment's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
        networkManager = NetworkManager_.getInstance_(getActivity());
        // Saved state overrides the argument value. The query is stored under "searchParam",
        // matching onSaveInstanceState.
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent.
            selectedOrgId = savedInstanceState.getInt("selectedOrgId");
            searchQuery = savedInstanceState.getString("searchParam");
        }
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * These keys must match those read in onCreate.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putInt("selectedOrgId", this.selectedOrgId);
        outState.putString("searchParam", this.searchQuery);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Use the view from super if it provides one, otherwise inflate the layout
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_organization_search, container, false);
        }
        return this.rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calls onViewChanged with this fragment as the finder, so lookups search rootView.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override public final void onViewChanged(HasViews finder) {
        listView = finder.internalFindViewById(R.id.listView);
        progressView =finder.internalFindViewById(R.id.progressBarLayout);
        noContentView =finder.internalFindViewById(R.id.noContentTextView);

    View[] views = {
            listView,
            progressView,
            noContentView
        };
        VisibilityController controller = new VisibilityController();
        // The controller manages the list, progress and empty-content views, in that order.
        controller.views.addAll(Arrays.asList(views));
        viewSwitcher = controller;
// A null divider draws no line between rows.
listView.setDivider(null);
        // After a fresh create the query is null, so search() only resets the views. A restored
        // query of two or more characters is searched again.
        search(searchQuery);
    }

    public static class Builder extends FragmentBuilder<Builder, BaseOrgSearchFragment> {

        public BaseOrgSearchFragment build() {
            // The new instance is returned as the base type, with the collected args set.
            BaseOrgSearchFragment fragment = new OrgSearchFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
