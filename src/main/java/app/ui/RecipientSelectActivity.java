/*
 * Lists the recipients of a sent message, lets the user choose a subset, and starts a reply
 * addressed to them. Recipients come from the static users list, which is shared across instances
 * and cleared when the activity finishes, or from an API request selected by status or by response
 * option, with responseCallback as the receiver. The selection defaults to every user through
 * initSelectedIds, and the adapter's callback then replaces it and updates the title count. A
 * saved search query is restored after menu creation, and queries go to queryTextListener.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.message.adapter.UserAdapter;
import app.util.DialogUtils;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.NewMessageActivity_;
import com.pelrilio.imxmessages.model.AccountsList;
import com.pelrilio.imxmessages.model.Method;
import com.pelrilio.imxmessages.model.Template;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.model.UserList;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Callback;

public class RecipientSelectActivity extends BaseActivity {

    /**
     * Static, so a recreated instance reuses the loaded list; onResume finishes the screen when
     * neither this list nor a query key is set.
     */
    public static ArrayList<User> users;

    public NetworkManager networkManager;

    public String title;

    public Integer responseOptionId;

    public int messageId;

    public String status;

    public String messageSubject;

    public ListView recipientsList;

    public View progressLayout;

    /**
     * Null until initSelectedIds or the adapter callback sets it; while null, updateTitle shows
     * the plain title without a count.
     */
    public ArrayList<Integer> selectedUserIds;
    public String searchQuery;
    public MenuItem optionsMenuItem;
    public MenuItem searchMenuItem;

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setSubtitle(title);
        updateTitle();
    }

    /**
     * Cached users win over a request, and status is checked before responseOptionId; with none of
     * the three set, nothing is requested.
     */
    public void fetchRecipients() {
        if (users != null) {
            showRecipients();
        } else if (status != null) {
            networkManager.apiService().getOutboxMessageRecipientsForStatus(messageId, status).enqueue(responseCallback);
        } else if (responseOptionId != null) {
            networkManager.apiService().getOutboxMessageRecipientsForResponseOption(messageId, responseOptionId).enqueue(responseCallback);
        }
    }

    public final void updateTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (selectedUserIds != null) {
                actionBar.setTitle(getString(R.string.recipients_format, selectedUserIds.size()));
            } else {
                actionBar.setTitle(getString(R.string.recipients));
            }
        }
    }

    public final void showRecipients() {
        // hide the progress layout
        Set<View> views = new HashSet<>();
        // The set holds only progressLayout and visibleViews is empty, so the loop always targets
        // GONE, animating the progress bar layout out and doing nothing if it is already gone.
        views.add(progressLayout);
        View[] visibleViews = new View[0];
        for (View view : views) {
            boolean visible = false;
            for (View visibleView : visibleViews) {
                visible |= visibleView == view;
            }
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (view.getVisibility() != visibility) {
                if (view.getId() == R.id.progressBarLayout) {
                    VisibilityController.animateVisibility(view, visibility);
                    continue;
                }
                view.setVisibility(visibility);
            }
        }
        // The adapter reports its whole selection; that replaces selectedUserIds and the title
        // count.
        UserAdapter adapter = new UserAdapter(users, selectedUserIds, false, this, (selectedUsers, selectedIds) -> {
            selectedUserIds = selectedIds;
            //noinspection ConstantConditions
            getSupportActionBar().setTitle(getString(R.string.recipients_format, selectedIds.size()));
        });
        // A new adapter is built on each call from the current users and selection.
        recipientsList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuItem item = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) item.getActionView();
        // Posting defers expansion until the menu is built; the listener is detached while
        // expanding so expansion fires no query change, then reattached before the saved query is
        // submitted.
        if (searchQuery != null && !TextUtils.isEmpty(searchQuery)) {
            new Handler().post(() -> {
                searchView.setIconified(false);
                searchView.setOnQueryTextListener(null);
                item.expandActionView();
                searchView.setOnQueryTextListener(queryTextListener);
                if (!TextUtils.isEmpty(searchQuery)) {
                    searchView.setQuery(searchQuery, true);
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Users are dropped only when finishing, not on a configuration change, so a rotated
        // instance shows the list without fetching it again.
        if (this.isFinishing()) {
            users = null;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // searchMenuItem must be assigned before the menu is first prepared, or this line fails.
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_recipients));
        searchView.setOnQueryTextListener(queryTextListener);

        // The options and search items are shown only once users have loaded.
        if (optionsMenuItem != null && searchMenuItem != null && users != null) {
            optionsMenuItem.setVisible(true);
            searchMenuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (users == null && status == null && responseOptionId == null) {
            finish();
        }
    }

    public final SearchView.OnQueryTextListener queryTextListener = new UserQueryListener(this);


    public void initSelectedIds() {
        // Defaults the selection to every user, e.g. users with ids 4, 7 and 9 give [4, 7, 9]; an
        // existing selection is left as it is.
        if (selectedUserIds == null && users != null) {
            selectedUserIds = new ArrayList<>();
            for (User user : users) {
                selectedUserIds.add(user.getUserId());
            }
        }
    }

    /**
     * Keeps the order of users; both users and selectedUserIds must be non-null here.
     */
    public void submitSelection() {
        ArrayList<User> selectedUsers = new ArrayList<>();
        for (User user : users) {
            if (selectedUserIds.contains(user.getUserId())) {
                selectedUsers.add(user);
            }
        }
        if (selectedUsers.size() == 0) {
            DialogUtils.showErrorMessage(this, getString(R.string.no_users));
        } else {
            // The reply goes only to the selected users, uses internal delivery only, has no
            // response options and a reply-formatted subject; it reaches the new message screen
            // through the static pendingTemplate before that screen starts.
            AccountsList accounts = new AccountsList();
            accounts.setUsers(selectedUsers);
            ArrayList<Integer> deliveryMethods = new ArrayList<>();
            deliveryMethods.add(Method.ID_INTERNAL);

            Template template = new Template();
            template.setRecipientContainers(accounts);
            template.setMessageSubject(getString(R.string.message_reply, messageSubject));
            template.setDeliveryMethods(deliveryMethods);
            template.setResponseOptions(new ArrayList<>());
            NewMessageActivityBase.pendingTemplate = template;
            NewMessageActivity_.intent(this).start();
        }
    }

    /**
     * Field initializers hand this to the listener and callback during construction, before
     * onCreate.
     */
    public final Callback<UserList> responseCallback = new UserListCallback(this);
}
