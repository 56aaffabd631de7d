/*
 * Searches organizations by name with a delay and tracks which one is selected. search() cancels
 * any running request, drops this fragment's pending searchRunnable and stores the query. If the
 * list exists, it either posts searchRunnable for queries of two or more characters or calls
 * viewSwitcher.setVisibleViews(). SearchRunnable reaches the fragment through the static accessors
 * and stores its new request in searchCall, so the next search() can cancel it. A selection goes
 * to the activity first, then to the list adapter.
 */
package app.login.ui;

import androidx.fragment.app.Fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import app.message.adapter.OrgAdapter;
import app.message.widget.OrganizationItemBase;
import app.ui.SelectOrganizationActivity;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.OrgList;
import com.pelrilio.imxmessages.network.NetworkManager;

import retrofit2.Call;
import retrofit2.Callback;

public class BaseOrgSearchFragment extends Fragment implements OrganizationItemBase.SelectionListener {

    /**
     * Both objects hold this fragment, so their results land back on this instance's fields.
     */
    public final Callback<OrgList> searchCallback = new OrgSearchCallback(this);
    public final Runnable searchRunnable = new SearchRunnable(this);
    /**
     * The handler is static and shared by all instances. removeCallbacks passes this fragment's
     * own searchRunnable, so other instances' posts are left alone.
     */
    public static final Handler handler = new Handler();

    public ListView listView;
    public View progressView;
    public View noContentView;
    public int selectedOrgId;
    public String searchQuery;
    public VisibilityController viewSwitcher;
    /**
     * Stays null until SearchRunnable runs. search() cancels it and sets it back to null.
     */
    public Call<OrgList> searchCall;

    public NetworkManager networkManager;

    public static VisibilityController getViewSwitcher(final BaseOrgSearchFragment fragment) {
        return fragment.viewSwitcher;
    }

    public static Call getSearchCall(final BaseOrgSearchFragment fragment) {
        return fragment.searchCall;
    }

    public static Callback getSearchCallback(final BaseOrgSearchFragment fragment) {
        return fragment.searchCallback;
    }

    public static Call setSearchCall(final BaseOrgSearchFragment fragment, final Call searchCall) {
        fragment.searchCall = searchCall;
        return searchCall;
    }

    /**
     * The cast requires getActivity() to return a SelectOrganizationActivity, otherwise it throws
     * ClassCastException.
     */
    @Override public void onOrganizationSelected(final Org org) {
        ((SelectOrganizationActivity) getActivity()).setOrg(org);
        setSelectedOrgId(org.getOrgId());
    }

    /**
     * The id is stored even when there is no list or adapter yet, so it can still be saved and
     * restored. The adapter is updated and redrawn only when both exist.
     */
    public void setSelectedOrgId(final int selectedOrgId) {
        this.selectedOrgId = selectedOrgId;
        if (listView != null) {
            final OrgAdapter adapter = (OrgAdapter) listView.getAdapter();
            if (adapter != null) {
                adapter.selectedOrgId = selectedOrgId;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Example: typing "a" cancels any pending search and resets the views. Typing "ab" posts a
     * search. If "abc" follows within 500 ms, the "ab" post is removed and only "abc" is sent.
     */
    public void search(final String queryString) {
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        handler.removeCallbacks(searchRunnable);
        this.searchQuery = queryString;
        // With no list (before onViewChanged or after onDestroyView), the query is only stored.
        // OrgSearchFragment.onViewChanged later calls search(searchQuery) to run it.
        if (listView != null) {
            // Queries of at least two characters are searched after a short delay
            if (!TextUtils.isEmpty(searchQuery) && searchQuery.length() >= 2) {
                handler.postDelayed(searchRunnable, 500);
            } else {
                viewSwitcher.setVisibleViews();
            }
        }
    }
}
