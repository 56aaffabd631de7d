/*
 * Screen that lists message templates and opens the new message screen for the chosen one.
 * fetchTemplates sets up the visibility controller and requests the list. setTemplates installs
 * the adapter and enables search. Picking a template either starts a blank message or hides the
 * list and search while the full template loads through TemplateFetchCallback. The listeners and
 * callbacks are fields created with the activity and kept for its lifetime.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.message.adapter.TemplateAdapter;
import app.util.AppHelpers;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.NewMessageActivity_;
import com.pelrilio.imxmessages.model.Template;
import com.pelrilio.imxmessages.model.TemplateList;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Callback;

public class TemplatePickerActivity extends BaseActivity {

    public NetworkManager networkManager;

    public ListView templateList;

    public View emptyView;

    public MenuItem searchItem;

    public VisibilityController listVisibility;

    /**
     * Each callback and listener receives this activity and reaches its state through the static
     * accessors at the end of the class.
     */
    public final Callback<TemplateList> templatesCallback = new TemplateCallback(this);

    public final SearchView.OnQueryTextListener searchListener = new TemplateQueryListener(this);

    public final Callback<Template> templateCallback = new TemplateFetchCallback(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_templates, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Must run before onTemplateSelected or TemplateFetchCallback, which both use listVisibility.
     */
    public void fetchTemplates() {
        VisibilityController controller = new VisibilityController();
        // The controller manages the template list and the empty view.
        controller.views.addAll(Arrays.asList(templateList, emptyView));
        listVisibility = controller;

        networkManager.apiService().getTemplates().enqueue(templatesCallback);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        searchItem = menu.findItem(R.id.search);
        // Search stays disabled until setTemplates installs an adapter for TemplateQueryListener to
        // filter.
        searchItem.setEnabled(templateList.getAdapter() != null);

        SearchView searchView = (SearchView)searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));
        searchView.setOnQueryTextListener(searchListener);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);

        actionBar.setTitle(R.string.message_options);
    }

    /**
     * An ID of -1 marks the blank-message entry and starts the new message activity with no server
     * call. Any other ID fetches the full template first. This path needs listVisibility from
     * fetchTemplates and searchItem from onPrepareOptionsMenu to be set.
     */
    public void onTemplateSelected(Template template) {
        AppHelpers.hideKeyboard(this, templateList);

        // Blank message
        if (template.getTemplateId() == -1) {
            NewMessageActivity_.intent(this).start();
        } else {
            // Load full template from server
            listVisibility.setVisibleViews(emptyView, templateList);

            // Hiding search stops new queries while the fetch is running; TemplateFetchCallback
            // shows it again.
            searchItem.setVisible(false);

            networkManager.apiService()
                    .getTemplate(template.getTemplateId())
                    .enqueue(templateCallback);
        }
    }

    /**
     * A null list becomes an empty one, so an adapter is always installed and search can be
     * enabled. If the menu has not been prepared yet, searchItem is null and onPrepareOptionsMenu
     * enables search later, once it sees the adapter.
     */
    public final void setTemplates(List<Template> templates) {
        if (templates == null) {
            templates = new ArrayList<>();
        }

        TemplateAdapter adapter = new TemplateAdapter(this, templates);
        templateList.setAdapter(adapter);

        if (searchItem != null) {
            searchItem.setEnabled(true);
        }
    }

    /**
     * Raw-list entry point for code outside the class that cannot call the typed setter directly.
     */
    public static void applyTemplates(TemplatePickerActivity owner, List templates) {
        owner.setTemplates(templates);
    }

    public static MenuItem getSearchItem(TemplatePickerActivity owner) {
        return owner.searchItem;
    }

    public static VisibilityController getListVisibility(TemplatePickerActivity owner) {
        return owner.listVisibility;
    }

}
