/*
 * Shared base for a message folder list. It keeps its views, adapter, view model and menu items in
 * public fields, and listener classes created in the field initialisers reach back into it through
 * the static accessors. Pull to refresh and the refresh menu item both call viewModel.fetch(true).
 * Opening an unread message sends a mark-read request and shows the detail screen at once. When
 * that request succeeds, the message is flagged read, the list is redrawn and the unread counter
 * is recomputed.
 */
package app.login.ui;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.message.adapter.MessageAdapter;
import app.message.di.UserPreferences;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.model.viewmodel.MessageListViewModel;
import com.pelrilio.imxmessages.model.viewmodel.Resource;
import com.pelrilio.imxmessages.network.NetworkManager;
import com.pelrilio.imxmessages.network.model.MessagesResponse;
import com.pelrilio.imxmessages.network.model.ReadRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseMessageListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    // Views
    public ListView listView;

    public VisibilityController loadingHelper;

    public MessageAdapter adapter;

    /**
     * Current search text; InboxFragment saves it in the instance state, and onPrepareOptionsMenu
     * reapplies it when it is not empty.
     */
    public String searchQuery;

    public NetworkManager networkManager;

    public TextView errorText;

    public View progressLayout;

    public View errorButton;

    /**
     * Saved ListView scroll state, written in onSaveInstanceState and restored with the fragment.
     */
    public Parcelable listViewState;

    // 0 - Inbox, 1 - Outbox
    public int folderType;

    // LiveData
    public MessageListViewModel viewModel;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRefreshLayout errorRefreshLayout;
    public MenuItem searchItem;
    public MenuItem refreshItem;

    public UserPreferences storage;

    /**
     * Each of these helpers is built with this fragment and works on its public fields, so it acts
     * on whatever views are bound when it fires.
     */
    public final Observer<Resource<MessagesResponse>> resourceObserver =
            new MessagesResourceObserver(this);

    public final SearchView.OnQueryTextListener queryListener =
            new SearchQueryListener(this);

    public final MenuItem.OnActionExpandListener expandListener =
            new ActionExpandListener(this);

    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new PreferenceChangeListener(this);

    /**
     * These static accessors let the helper classes read and change this fragment's state; each
     * one is a direct field read or write.
     */
    public static VisibilityController getLoadingHelper(BaseMessageListFragment instance) {
        return instance.loadingHelper;
    }

    public static MessageAdapter getAdapter(BaseMessageListFragment instance) {
        return instance.adapter;
    }

    public static MenuItem getRefreshItem(BaseMessageListFragment instance) {
        return instance.refreshItem;
    }

    public static MessageListViewModel getViewModel(BaseMessageListFragment instance) {
        return instance.viewModel;
    }

    public static void setSearchEnabled(BaseMessageListFragment instance, boolean enabled) {
        instance.updateSearchEnabled(enabled);
    }

    public static MessageAdapter setAdapter(BaseMessageListFragment instance, MessageAdapter adapter) {
        instance.adapter = adapter;
        return adapter;
    }

    /**
     * Counts the messages whose isRead is false and writes that number into the activity's unread
     * TextView. A null list counts as 0, and with no attached activity or no such view nothing
     * changes. Example: three messages with one already read show "2".
     */
    public static void updateUnreadCount(BaseMessageListFragment instance,
                                   List<Message> messages) {

        Activity activity = instance.getActivity();

        if (activity != null) {

            int unreadCount = 0;

            if (messages != null) {
                for (Message message : messages) {
                    if (!message.isRead()) {
                        unreadCount++;
                    }
                }
            }

            TextView unreadTV = activity
                    .findViewById(R.id.unreadTextView);

            if (unreadTV != null) {
                unreadTV.setText(String.valueOf(unreadCount));
            }
        }
    }

    @Override
    public void onDestroyView() {

        // Pairs with the registration at the end of InboxFragment.onViewChanged, so preference
        // changes stop triggering fetches once the views are gone.
        storage.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);

        //noinspection ConstantConditions
        super.onDestroyView();
    }

    /** Pull to refresh reloads the folder from the server. */
    @Override
    public void onRefresh() {
        viewModel.fetch(true);
    }

    /** Set search state enabled via MenuItem (async - Runnable) */
    public final void updateSearchEnabled(boolean enabled) {

        // Until onPrepareOptionsMenu has set searchItem, the call re-posts itself to the list
        // view's queue and retries on a later pass. If the list view is also null, the request is
        // dropped.
        if (searchItem != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_search);

            if (!enabled) {

                // mutate() gives this drawable its own state, so the hint-colour tint used for the
                // disabled look does not carry over to other uses of the same icon resource.
                drawable.mutate().setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.text_color_hint),
                        PorterDuff.Mode.SRC_IN);
            }

            searchItem.setEnabled(enabled);
            searchItem.setIcon(drawable);
        } else {

            if (listView != null) {
                listView.post(() -> updateSearchEnabled(enabled));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {

        if (listView != null) {
            listViewState = listView.onSaveInstanceState();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both items are looked up each time the menu is prepared. The menu must contain the
        // search item with a SearchView action view, because getActionView is used without a
        // check.
        searchItem = menu.findItem(R.id.search);
        refreshItem = menu.findItem(R.id.refresh);

        SearchView searchView = (SearchView) searchItem.getActionView();

        // Restore state
        if (!TextUtils.isEmpty(searchQuery)) {

            // A saved query is reapplied on a later pass of the main thread's queue. The query
            // listener is removed while the item expands and put back before setQuery submits the
            // text. The query is checked again because it can change before the posted code runs.
            new Handler().post(() -> {
                searchView.setIconified(false);
                searchView.setOnQueryTextListener(null);
                searchItem.expandActionView();
                searchView.setOnQueryTextListener(queryListener);

                if (!TextUtils.isEmpty(searchQuery)) {
                    searchView.setQuery(searchQuery, true);
                }
            });
        }

        searchView.setQueryHint(getResources().getString(R.string.search));
        searchView.setOnQueryTextListener(queryListener);
        searchItem.setOnActionExpandListener(expandListener);
    }

    public void openMessage(Message message) {

        // Only unread messages trigger the mark-read request. The request is asynchronous, so the
        // detail fragment below opens without waiting, and the local read flag changes only in the
        // callback.
        if (!message.isRead()) {

            networkManager.apiService().markInboxMessageRead(message.getMessageId(),
                    new ReadRequest(true)).enqueue(new MessageReadCallback(message));
        }

        InjectedMessageDetailFragment.Builder builder = InjectedMessageDetailFragment.newBuilder();
        builder.arg("message", message);
        builder.arg("folderType", folderType);
        MessageDetailFragment fragment = builder.build();

        // Adding rather than replacing, together with a back-stack entry, keeps the list fragment
        // underneath, so Back removes the detail and returns to the list.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment, "TAG_MESSAGE");
        transaction.addToBackStack("TAG_MESSAGE");
        transaction.commit();
    }

    /**
     * An inner class, so it can reach the fragment's adapter; it holds the message whose read flag
     * it updates.
     */
    private class MessageReadCallback
            implements Callback<String> {

        public Message message;

        public MessageReadCallback(Message message) {
            this.message = message;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {

            if (response.isSuccessful()) {
                message.setRead(true);
                adapter.notifyDataSetChanged();
                // The count uses the adapter's allMessages, so it reflects only the messages
                // currently in that list.
                BaseMessageListFragment.updateUnreadCount(BaseMessageListFragment.this, BaseMessageListFragment.this.adapter.allMessages);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
        }
    }
}
