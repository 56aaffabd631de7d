package app.ui;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import app.login.ui.BaseOrgSearchFragment;
import app.login.ui.BaseOrgTreeFragment;
import app.login.ui.OrgTreeFragment;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Org;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Manager the entire process flow of picking an organization from the available list.
 * The main part is the embedded {@link app.login.ui.OrgTreeFragment} which displays the list for
 * the default main view.
 */
public class SelectOrganizationActivity extends BaseActivity {
    public Org org;
    public int orgId;
    public String query;

    public final SearchView.OnQueryTextListener queryListener = new OrgQueryListener(this);
    public final MenuItem.OnActionExpandListener expandListener = new OrgExpandListener(this);
    /**
     * Updates the title whenever the back stack changes.
     */
    public final FragmentManager.OnBackStackChangedListener backStackListener
            = () -> getSupportActionBar().setTitle(currentTitle());

    /**
     * Push an org tree fragment onto the back stack.
     *
     * @param parentId The org id passed to the fragment
     */
    public void showOrgFragment(int parentId) {
        OrgTreeFragment.Builder builder = OrgTreeFragment.builder();
        builder.arg("selectedOrgId", parentId);
        BaseOrgTreeFragment fragment = builder.build();
        // A random tag gives each pushed tree fragment a unique tag and back-stack name, both used
        // by currentTitle to find it.
        String tag = UUID.randomUUID().toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With only the root tree left, back cancels the whole selection.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            setResult(Activity.RESULT_CANCELED);
            finish();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_organization, menu);

        // check whether the search fragment is on top of the back stack
        FragmentManager manager = getSupportFragmentManager();
        // The search is showing when the top back-stack entry has the search tag.
        boolean searchShowing = manager.getBackStackEntryCount() != 0
                && manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName()
                .equals("FRAGMENT_SEARCH");

        MenuItem search = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) search.getActionView();

        if (searchShowing) {
            // restore the expanded search view and its query
            final Handler handler = new Handler();
            // Posted so the menu exists before the search view is expanded.
            handler.post(() -> {
                searchView.setIconified(false);
                // The listener is removed while expanding so the empty text from expansion does
                // not reach filterSearch and overwrite the saved query.
                searchView.setOnQueryTextListener(null);
                search.expandActionView();
                searchView.setOnQueryTextListener(queryListener);

                // The saved query is put back and submitted.
                if (!TextUtils.isEmpty(query)) {
                    searchView.setQuery(query, true);
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_org));
        searchView.setOnQueryTextListener(queryListener);

        item.setOnActionExpandListener(expandListener);

        return true;
    }

    @Override
    public void close() {
        onBackPressed();
    }

    public void confirmSelection() {
        // An orgId of 0 means no org has been picked, so the screen stays open.
        if (orgId == 0) {
            DialogUtils.showErrorMessage(this, getString(R.string.select_org));
            return;
        }

        finish();
    }

    /**
     * Sets the selected organization.
     *
     * @param org The selected org.
     */
    public void setOrg(Org org) {
        this.orgId = org.getOrgId();
        this.org = org;

        // The result is set at once, so any later finish returns this org.
        Intent result = new Intent();
        result.putExtra("RESULT_ID", this.org.getOrgId());
        result.putExtra("RESULT_NAME", this.org.getOrgName());
        setResult(Activity.RESULT_OK, result);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);

        actionBar.setTitle(currentTitle());
    }

    public final String currentTitle() {
        // Returns null when the back stack is empty or the top fragment is not a tree, for example
        // during search.
        String title = null;

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() != 0) {
            int count = manager.getBackStackEntryCount();
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(count - 1);
            Fragment fragment = manager.findFragmentByTag(entry.getName());

            if (fragment instanceof BaseOrgTreeFragment) {
                BaseOrgTreeFragment treeFragment = (BaseOrgTreeFragment) fragment;
                // Also pushes the current orgId into the top tree so its selection matches.
                treeFragment.setSelectedOrgId(orgId);
                title = TextUtils.isEmpty(treeFragment.title)
                        ? treeFragment.getString(R.string.select_organization)
                        : treeFragment.title;
            }
        }

        return title;
    }

    /**
     * Filter whichever resource that we are currently searching and save the query in case it gets
     * reset due to a configuration change.
     *
     * @param activity The activity filtering the search.
     * @param query The search term.
     */
    public static void filterSearch(SelectOrganizationActivity activity,
                                    String query) {
        // Text changes during a configuration change are ignored so recreation cannot wipe the
        // saved query.
        if (!activity.isChangingConfigurations()) {
            BaseOrgSearchFragment searchFragment =
                    (BaseOrgSearchFragment) activity
                            .getSupportFragmentManager().findFragmentByTag("FRAGMENT_SEARCH");
            if (searchFragment != null) {
                searchFragment.search(query);
            }

            activity.query = query;
        }
    }

    public void attachBackStackListener() {
        // setup the base fragment
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showOrgFragment(orgId);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        // send the result for an already selected org
        if (org != null) {
            setOrg(org);
        }
    }
}
