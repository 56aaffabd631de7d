package app.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

/**
 * Fragment with a ListView of the messages of the folder given in its arguments. Implements
 * search functionality to be used with toolbar.
 */
public final class InboxFragment extends BaseMessageListFragment
        implements f.a.a.c.a_2, f.a.a.c.b_2 {

    /**
     * One scope per fragment. It is installed as the current scope during b and used to bind
     * views.
     */
    public final f.a.a.c.c_2 scope = new f.a.a.c.c_2();

    public View rootView;

    public InboxFragment() {
    }

    public static InboxFragmentFactory builder() {
        return new InboxFragmentFactory();
    }

    /**
     * Unregisters the preference listener and drops every view reference so the released hierarchy
     * is not retained. Afterwards a(int) returns null.
     */
    @Override
    public void A() {

        storage.a.unregisterOnSharedPreferenceChangeListener(prefListener);

        //noinspection ConstantConditions
        F_2 = true;

        this.rootView = null;

        this.listView = null;
        this.errorText = null;
        this.progressLayout = null;
        this.errorButton = null;
        this.refreshLayout = null;
        this.errorRefreshLayout = null;
    }

    /**
     * Returns null before the view is created or after it is released.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T a(int id) {

        View view = this.rootView;
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Setup that runs before any view exists: storage, folder type, and saved search and scroll
     * state. The previous static scope is restored at the end.
     */
    @Override
    public void b(Bundle savedInstanceState) {

        f.a.a.c.c_2 previousViewContext = f.a.a.c.c_2.a;
        f.a.a.c.c_2.a = this.scope;
        this.storage = new UserPreferences(this.g());
        f.a.a.c.c_2.a((f.a.a.c.b_2) this);
        Bundle args = this.g_3;
        // Missing arguments or a missing key leave folderType at 0, the Inbox.
        if (args != null) {
            if (args.containsKey("folderType")) {
                this.folderType = args.getInt("folderType");
            }
        }

        this.networkManager = NetworkManager_.getInstance_(this.g());
        // Saved values exist only when the fragment is recreated.
        if (savedInstanceState != null) {
            this.searchQuery = savedInstanceState.getString("searchQuery");
            this.listViewState = savedInstanceState.getParcelable("listViewState");
        }

        this.c(true);
        super.b(savedInstanceState);
        f.a.a.c.c_2.a = previousViewContext;
    }

    /**
     * Reads the live list state when a list view exists. Otherwise the last saved state is written
     * again, so it survives even while the views are gone.
     */
    @Override
    public void d(Bundle outState) {

        if (this.listView != null) {
            this.listViewState = this.listView.onSaveInstanceState();
        }

        outState.putString("searchQuery", this.searchQuery);
        outState.putParcelable("listViewState", this.listViewState);
    }

    /**
     * Falls back to fragment_list_loading when the superclass supplies no view.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = super.a(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_list_loading, container, false);
        }

        return this.rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        this.scope.a((f.a.a.c.a_2) this);
    }

    @Override
    public void a(f.a.a.c.a_2 finder) {

        this.listView = (ListView) finder.a(R.id.listView);
        this.errorText = (TextView) finder.a(R.id.errorTextView);
        this.progressLayout = finder.a(R.id.progressBarLayout);
        this.errorButton = finder.a(R.id.errorButton);
        this.refreshLayout = (SwipeRefreshLayout) finder.a(R.id.swipeRefreshLayout);
        this.errorRefreshLayout = (SwipeRefreshLayout) finder.a(R.id.errorLayout);

        if (this.errorButton != null) {
            this.errorButton.setOnClickListener(new RefreshClickListener(this));
        }

        if (this.listView != null) {
            this.listView.setOnItemClickListener(new ItemClickListener(this));
        }

        // The controller switches among these three views and starts on the progress layout until
        // the first result is shown.
        View[] views = {this.refreshLayout, this.errorRefreshLayout, this.progressLayout};
        VisibilityController controller = new VisibilityController();
        controller.views.addAll(Arrays.asList(views));
        this.loadingHelper = controller;
        this.loadingHelper.setVisibleView(this.progressLayout);

        // Both refresh layouts are used without a null check, so the layout must contain
        // swipeRefreshLayout and errorLayout.
        this.refreshLayout.setOnRefreshListener(this);
        this.errorRefreshLayout.setOnRefreshListener(this);

        this.refreshLayout.setColorSchemeResources(R.color.blue_main, R.color.blue_accent, R.color.gray);
        this.errorRefreshLayout.setColorSchemeResources(R.color.blue_main, R.color.blue_accent, R.color.gray);


        AppApplication application = MessagesApplication_.instance;
        a.o.z factory = new MessageListViewModelFactory(application, this.folderType);

        // Look up or create the view model in this fragment's view model store
        Activity activity = this.g();
        if (activity == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
        if (activity.getApplication() == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.");
        }
        a.m.a.v fragmentManager = this.s;
        if (fragmentManager == null) {
            throw new IllegalStateException("Can't access ViewModels from detached fragment");
        }
        a.o.C store = fragmentManager.I.d(this);
        String canonicalName = MessageListViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same key format as the default ViewModelProvider, for example
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:" followed by the canonical class name.
        // The model therefore survives recreation and matches lookups through the default
        // provider.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        a.o.y model = store.a.get(key);
        // A new model is created only if none is stored, so the factory's folderType takes effect
        // only at creation. A replaced entry is cleared.
        if (!MessageListViewModel.class.isInstance(model)) {
            model = factory instanceof a.o.A ? ((a.o.A) factory).a(key, MessageListViewModel.class)
                    : factory.create(MessageListViewModel.class);
            a.o.y oldModel = store.a.put(key, model);
            if (oldModel != null) {
                oldModel.onCleared();
            }
        }
        this.viewModel = (MessageListViewModel) model;

        this.viewModel.getResourceLiveData().a(this, this.resourceObserver);
        // An existing successful result is rendered immediately without fetching. Any other state
        // triggers a fetch with false.
        if (this.viewModel.getResourceLiveData().a().getStatus() == Status.SUCCESS) {
            this.resourceObserver.a(this.viewModel.getResourceLiveData().a());
        } else {
            this.viewModel.fetch(false);
        }


        // Registered last and undone in A(), so preference changes refetch only while the views
        // are bound.
        this.storage.a.registerOnSharedPreferenceChangeListener(this.prefListener);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_message_list, menu);
    }

    @Override
    public boolean a(MenuItem item) {
        // Only refresh is handled here. Other items return false so they can be handled elsewhere.
        switch(item.getItemId()) {
            case R.id.refresh:
                this.viewModel.fetch(true);
                return true;
            default:
                return false;
        }
    }

    public static class InboxFragmentFactory extends f.a.a.a.c_2<InboxFragmentFactory, BaseMessageListFragment> {

        public InboxFragmentFactory() {
        }

        /**
         * Each call returns a new InboxFragment, typed as the base class.
         */
        public BaseMessageListFragment a() {
            BaseMessageListFragment fragment = new InboxFragment();
            fragment.e(this.a);
            return fragment;
        }
    }
}
