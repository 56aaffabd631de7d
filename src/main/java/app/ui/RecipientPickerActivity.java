/*
 * Shows a searchable list of users for choosing message recipients. The adapter reports each
 * selection change, which updates selectedIds and allUsers, retitles the action bar and refreshes
 * the activity result. The search query lives in searchQuery, so it can be put back into the
 * search view when the options menu is rebuilt.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.message.adapter.UserAdapter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.User;

import java.util.ArrayList;

/**
 * Activity that shows a list of users for selecting message recipients
 */
public class RecipientPickerActivity extends BaseActivity {
    /**
     * Static, so it is shared by all instances of this activity and outlives any one of them. The
     * adapter callback replaces it on each change.
     */
    public static ArrayList<User> allUsers;
    public ArrayList<Integer> selectedIds;
    public boolean showAll;
    public String groupName;
    public ListView listView;
    public String searchQuery;
    public final SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) item.getActionView();

        // The restore is posted to a Handler, so it runs after menu creation returns rather than
        // while the menu is being built.
        if (!TextUtils.isEmpty(searchQuery)) {
            new Handler().post(() -> {
                searchView.setIconified(false);
                // The listener is detached while the item expands, so that expanding does not
                // report a query change that would overwrite searchQuery before it is set back. It
                // is reattached afterwards.
                searchView.setOnQueryTextListener(null);
                item.expandActionView();
                searchView.setOnQueryTextListener(queryListener);

                // Checked again because searchQuery may change between posting the task and
                // running it.
                if (!TextUtils.isEmpty(searchQuery)) {
                    searchView.setQuery(searchQuery, true);
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_recipients));
        // Reattached every time the menu is prepared, so typing always reaches
        // SearchQueryListener.
        searchView.setOnQueryTextListener(queryListener);
        return true;
    }

    public void setupList() {
        UserAdapter adapter = new UserAdapter(allUsers, selectedIds, showAll, this,
                (users, userIds) -> {
                    selectedIds = userIds;
                    allUsers = users;
                    updateTitleAndResult();
                });
        listView.setAdapter(adapter);
        // Sets the title and the result right away, so leaving without changes still returns
        // RESULT_OK with the initial selectedUserIds.
        updateTitleAndResult();
    }

    public final void updateTitleAndResult() {
        Intent intent = new Intent();
        intent.putExtra("selectedUserIds", selectedIds);
        // With 12 users and 3 selected, the count is 12 when showAll is set and 3 otherwise.
        int count = showAll ? allUsers.size() : selectedIds.size();
        getSupportActionBar().setTitle(getString(R.string.group_format, groupName, count));
        setResult(RESULT_OK, intent);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        // Uses the full user count whatever showAll is. updateTitleAndResult replaces this title
        // once setupList runs.
        actionBar.setTitle(getString(R.string.group_format, groupName, allUsers.size()));
    }
}
