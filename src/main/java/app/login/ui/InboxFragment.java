/*
 * Concrete message list fragment whose setup runs across several lifecycle calls. onCreate reads
 * the folder type argument and the saved search and scroll state. onCreateView inflates the
 * layout, and onViewCreated makes the notifier call onViewChanged, which binds the views, attaches
 * listeners, gets the folder's view model and starts observing or loading it. The storage set in
 * onCreate must exist before onViewChanged registers the preference listener. onDestroyView undoes
 * that registration and clears every view field.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import app.bootstrap.AppApplication;
import app.message.di.UserPreferences;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.viewmodel.MessageListViewModel;
import com.pelrilio.imxmessages.model.viewmodel.MessageListViewModelFactory;
import com.pelrilio.imxmessages.model.viewmodel.Status;
import com.pelrilio.imxmessages.network.NetworkManager_;

import java.util.Arrays;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment with a ListView of the messages of the folder given in its arguments. Implements
 * search functionality to be used with toolbar.
 */
public final class InboxFragment extends BaseMessageListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per fragment. It is made the current one during onCreate and used to bind
     * views.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Root of the inflated layout; every view lookup goes through it, and it is null outside the
     * view's lifetime.
     */
    public View rootView;

    public InboxFragment() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unregisters the preference listener and drops every view reference so the released hierarchy
     * is not retained. Afterwards internalFindViewById returns null.
     */
    @Override
    public void onDestroyView() {

        storage.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);

        //noinspection ConstantConditions
        super.onDestroyView();

        // Clearing these fields after super lets code that checks them for null, such as
        // updateSearchEnabled, see that the views are gone.
        this.rootView = null;

        this.listView = null;
        this.errorText = null;
        this.progressLayout = null;
        this.errorButton = null;
        this.refreshLayout = null;
        this.errorRefreshLayout = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {

        // Returns null whenever no root view is held, that is before onCreateView and after
        // onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    /**
     * Setup that runs before any view exists: storage, folder type, and saved search and scroll
     * state. The previous static notifier is restored at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // This fragment's notifier is made current so that registerOnViewChangedListener below
        // attaches the fragment to it; the previous notifier is put back at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        this.storage = new UserPreferences(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args = this.getArguments();
        if (args != null) {
            // Without a folderType argument the field keeps its default of 0, the inbox.
            if (args.containsKey("folderType")) {
                this.folderType = args.getInt("folderType");
            }
        }

        this.networkManager = NetworkManager_.getInstance_(this.getActivity());
        // Null on first creation; after recreation it holds the values written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.searchQuery = savedInstanceState.getString("searchQuery");
            this.listViewState = savedInstanceState.getParcelable("listViewState");
        }

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The scroll state is refreshed only while the list exists; otherwise the last captured or
        // restored value is saved again.
        if (this.listView != null) {
            this.listViewState = this.listView.onSaveInstanceState();
        }

        outState.putString("searchQuery", this.searchQuery);
        outState.putParcelable("listViewState", this.listViewState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fragment's own onCreateView returns a view only when a layout was given to its
        // constructor. This class uses the no-argument constructor, so the layout is inflated
        // here, unattached, for the container to add.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_list_loading, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The notifier calls onViewChanged with this fragment as the finder, so every lookup goes
        // through the root view set in onCreateView.
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {

        this.listView = finder.internalFindViewById(R.id.listView);
        this.errorText = finder.internalFindViewById(R.id.errorTextView);
        this.progressLayout = finder.internalFindViewById(R.id.progressBarLayout);
        this.errorButton = finder.internalFindViewById(R.id.errorButton);
        this.refreshLayout = finder.internalFindViewById(R.id.swipeRefreshLayout);
        this.errorRefreshLayout = finder.internalFindViewById(R.id.errorLayout);

        // Click listeners are attached only to views the layout actually contains.
        if (this.errorButton != null) {
            this.errorButton.setOnClickListener(new RefreshClickListener(this));
        }

        if (this.listView != null) {
            this.listView.setOnItemClickListener(new ItemClickListener(this));
        }

        // The controller switches among the swipe list, the error layout and the progress layout,
        // and it shows the progress layout first.
        View[] views = {this.refreshLayout, this.errorRefreshLayout, this.progressLayout};
        VisibilityController controller = new VisibilityController();
        controller.views.addAll(Arrays.asList(views));
        this.loadingHelper = controller;
        this.loadingHelper.setVisibleView(this.progressLayout);

        // Unlike the views above, both swipe layouts are used without null checks, so the layout
        // must contain them.
        this.refreshLayout.setOnRefreshListener(this);
        this.errorRefreshLayout.setOnRefreshListener(this);

        this.refreshLayout.setColorSchemeResources(R.color.blue_main, R.color.blue_accent, R.color.gray);
        this.errorRefreshLayout.setColorSchemeResources(R.color.blue_main, R.color.blue_accent, R.color.gray);


        AppApplication application = MessagesApplication_.instance;
        // The factory receives the folder type, so the view model it creates is built for this
        // folder.
        ViewModelProvider.Factory factory = new MessageListViewModelFactory(application, this.folderType);

        // Look up or create the view model in this fragment's view model store
        this.viewModel = new ViewModelProvider(this, factory).get(MessageListViewModel.class);

        this.viewModel.getResourceLiveData().observe(this, this.resourceObserver);
        // If the cached resource already holds a successful result, for example when the view is
        // recreated while the same fragment keeps its view model, that result goes straight to the
        // observer without a fetch. Otherwise an initial fetch(false) runs, while explicit
        // refreshes use fetch(true). The LiveData must already hold a value here.
        if (this.viewModel.getResourceLiveData().getValue().getStatus() == Status.SUCCESS) {
            this.resourceObserver.onChanged(this.viewModel.getResourceLiveData().getValue());
        } else {
            this.viewModel.fetch(false);
        }


        // Registered last and undone in onDestroyView, so preference changes refetch while views
        // are bound.
        this.storage.getSharedPreferences().registerOnSharedPreferenceChangeListener(this.prefListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_message_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.refresh:
                this.viewModel.fetch(true);
                return true;
            // Other items return false so the default menu handling continues.
            default:
                return false;
        }
    }

    public static class Builder extends FragmentBuilder<Builder, BaseMessageListFragment> {

        public Builder() {
        }

        /**
         * Created through the no-argument constructor; the builder's arguments are read back in
         * onCreate.
         */
        public BaseMessageListFragment build() {
            BaseMessageListFragment fragment = new InboxFragment();
            fragment.setArguments(this.args);
            return fragment;
        }
    }
}
