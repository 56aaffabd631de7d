package app.ui;

import a.b.a.b_2;
import a.m.a.C;
import a.m.a.a_2;
import a.m.a.h;
import a.m.a.n;
import a.m.a.v;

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
    public java.lang.String query;

    public final SearchView.c_2 queryListener = new OrgQueryListener(this);
    public final MenuItem.OnActionExpandListener expandListener = new OrgExpandListener(this);
    /**
     * Updates the title whenever the back stack changes.
     */
    public final n.c_2 backStackListener
            = () -> m().b(currentTitle());

    /**
     * Push an org tree fragment onto the back stack.
     *
     * @param parentId The org id passed to the fragment
     */
    public void showOrgFragment(int parentId) {
        OrgTreeFragment.Builder builder = OrgTreeFragment.newBuilder();
        builder.args.putInt("selectedOrgId", parentId);
        BaseOrgTreeFragment fragment = builder.build();
        // A random tag gives each pushed tree fragment a unique tag and back-stack name, both used
        // by currentTitle to find it.
        java.lang.String tag = UUID.randomUUID().toString();

        C transaction = i().a();
        transaction.a(R.id.content, fragment, tag, 1);
        transaction.a(tag);
        transaction.a();
    }

    @Override
    public void onBackPressed() {
        // With only the root tree left, back cancels the whole selection.
        if (i().b() == 1) {
            setResult(Activity.RESULT_CANCELED);
            finish();

        } else {
            d_4.a();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_organization, menu);

        // check whether the search fragment is on top of the back stack
        n manager = i();
        // The search is showing when the top back-stack entry has the search tag.
        boolean searchShowing = manager.b() != 0
                && ((a_2)manager.a(manager.b() - 1)).j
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
                    searchView.a(query, true);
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
    public void configureActionBar(b_2 actionBar) {
        super.configureActionBar(actionBar);

        actionBar.b(currentTitle());
    }

    public final java.lang.String currentTitle() {
        // Returns null when the back stack is empty or the top fragment is not a tree, for example
        // during search.
        java.lang.String title = null;

        n manager = i();

        if (manager.b() != 0) {
            int count = manager.b();
            a_2 entry = (a_2) manager.a(count - 1);
            h fragment = manager.a(entry.j);

            if (fragment instanceof BaseOrgTreeFragment) {
                BaseOrgTreeFragment treeFragment = (BaseOrgTreeFragment) fragment;
                // Also pushes the current orgId into the top tree so its selection matches.
                treeFragment.setSelectedOrgId(orgId);
                title = TextUtils.isEmpty(treeFragment.title)
                        ? treeFragment.c(R.string.select_organization)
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
                                    java.lang.String query) {
        // Text changes during a configuration change are ignored so recreation cannot wipe the
        // saved query.
        if (!activity.isChangingConfigurations()) {
            BaseOrgSearchFragment searchFragment =
                    (BaseOrgSearchFragment) activity
                            .i().a("FRAGMENT_SEARCH");
            if (searchFragment != null) {
                searchFragment.search(query);
            }

            activity.query = query;
        }
    }

    public void attachBackStackListener() {
        // setup the base fragment
        if (i().b() == 0) {
            showOrgFragment(orgId);
        }

        v manager = (v) i();
        // The listener list is created on first use before the listener is added.
        if (manager.q == null) {
            manager.q = new ArrayList<>();
        }
        manager.q.add(backStackListener);

        // send the result for an already selected org
        if (org != null) {
            setOrg(org);
        }
    }
}
