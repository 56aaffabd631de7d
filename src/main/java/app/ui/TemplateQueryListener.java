/*
 * Connects the template picker's search view to its list. Each text change becomes a filter query
 * on the list adapter, which is read again from owner.templateList on every change.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

import app.message.adapter.TemplateAdapter;

/**
 * Filters the template list on every text change. Submit returns false, so the search view's
 * default handling runs.
 */
public class TemplateQueryListener implements SearchView.OnQueryTextListener {

    public final TemplatePickerActivity owner;

    public TemplateQueryListener(TemplatePickerActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter must be a TemplateAdapter, which setTemplates installs.
        TemplateAdapter adapter = (TemplateAdapter)owner.templateList.getAdapter();
        // Filter runs on a worker thread and publishes its results later on the main thread, so
        // the list updates after this method returns.
        adapter.getFilter().filter(newText);
        // True marks the change as handled.
        return true;
    }

}
