/*
 * Runs the name search for TemplateAdapter. performFiltering builds a new list from the adapter's
 * full template list. publishResults installs that list as the shown list and refreshes. The
 * adapter uses that list's size to decide whether its compose and divider rows appear.
 */
package app.message.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.pelrilio.imxmessages.model.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for the templates list.
 *
 * @see TemplateAdapter
 */
public class TemplateFilter extends Filter {
    public final TemplateAdapter adapter;

    public TemplateFilter(TemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence query) {
        FilterResults filteredResults = new FilterResults();
        // A new list is built even for an empty query, so allTemplates itself is never handed to
        // the adapter as the shown list.
        List<Template> filteredList = new ArrayList<>();
        // Get and filter the original list of templates for a match, if needed.
        if (TextUtils.isEmpty(query)) {
            // If we have no query, we include the original list of items.
            filteredList.addAll(adapter.allTemplates);
        } else {
            // If we have a query, filter the list of templates by name for a match, ignoring case.
            String filterQuery = query.toString().toLowerCase();
            for (Template template : adapter.allTemplates) {
                // A template with no name never matches a non-empty query. Matching is a
                // case-insensitive substring test.
                if (template.getTemplateName() != null
                        && template.getTemplateName().toLowerCase().contains(filterQuery)) {
                    // This template matched the query.  Add to our filtered list.
                    filteredList.add(template);
                }
            }
        }
        filteredResults.values = filteredList; // Update the filtered results.
        return filteredResults;
    }

    /**
     * Runs after performFiltering. It only refreshes the view and reports no count.
     */
    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Update the list of templates to reflect any filtering done.
        adapter.templates = (List<Template>) filterResults.values;
        // Notify the dataset that it has changed.
        adapter.notifyDataSetChanged();
    }
}
