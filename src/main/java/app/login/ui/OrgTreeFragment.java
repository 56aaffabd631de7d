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

/**
 * Reads selectedOrgId, parentOrgId and title from arguments or saved state, inflates the list
 * layout, then loads either the base tree or one parent's children.
 */
public final class OrgTreeFragment extends BaseOrgTreeFragment implements HasViews, OnViewChangedListener {

    public static Builder builder() {
        return new Builder();
    }

    // Drop the view references once the view is gone
    @Override public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        listView = null;
        progressView = null;
    }

    // View referencing
    public View rootView;

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Returns null before the view is created and after onDestroyView drops it; lookups work while
     * the view exists.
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
        // Absent keys keep the field defaults. parentOrgId then stays 0, which later selects the
        // base tree.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("selectedOrgId")) {
                this.selectedOrgId = args.getInt("selectedOrgId");
            }
            if (args.containsKey("parentOrgId")) {
                this.parentOrgId = args.getInt("parentOrgId");
            }
            if (args.containsKey("title")) {
                this.title = args.getString("title");
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is the current one while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
        this.networkManager = NetworkManager_.getInstance_(getActivity());
        // Saved state overrides the arguments. Keys absent from the bundle read back as 0 or null.
        if (savedInstanceState != null) {
            this.selectedOrgId = savedInstanceState.getInt("selectedOrgId");
            this.parentOrgId = savedInstanceState.getInt("parentOrgId");
            this.title = savedInstanceState.getString("title");
        }
        super.onCreate(savedInstanceState);

        // Restored after super.onCreate so the swap lasts only for this creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * These keys must match those read in onCreate. title may be null.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putInt("selectedOrgId", this.selectedOrgId);
        outState.putInt("parentOrgId", this.parentOrgId);
        outState.putString("title", this.title);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Use the view from super if it provides one, otherwise inflate the layout
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_organization_list, container, false);
        }
        return this.rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        onViewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Runs once the view exists, so these lookups find the inflated children.
     */
    @Override public final void onViewChanged(HasViews finder) {
        listView = finder.internalFindViewById(R.id.listView);
        progressView =finder.internalFindViewById(R.id.progressBarLayout);

    View[] views = {
            listView,
            progressView
        };
        VisibilityController controller = new VisibilityController();
        controller.views.addAll(Arrays.asList(views));
        viewSwitcher = controller;
// A parentOrgId of 0 means no parent was given, so the base tree is requested. Any other id
// fetches that org's children. Both results go to treeCallback.
if(parentOrgId == 0) {
    networkManager.apiService().getBaseOrgTree().enqueue(treeCallback);
} else {
    networkManager.apiService().getOrgTree(parentOrgId).enqueue(treeCallback);
}

    }

    public static class Builder extends FragmentBuilder<Builder, BaseOrgTreeFragment> {

        /**
         * Always builds an OrgTreeFragment, returned as the base type.
         */
        public BaseOrgTreeFragment build() {
            BaseOrgTreeFragment fragment = new OrgTreeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
