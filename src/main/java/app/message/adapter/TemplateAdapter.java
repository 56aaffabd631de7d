/*
 * Lists message templates. While the list is unfiltered, two extra rows come first: a compose row
 * built from a placeholder template with NONE_TEMPLATE_ID, then a disabled "or" divider.
 * TemplateFilter swaps the shown templates list. isUnfiltered compares that list's size with
 * allTemplates to decide whether the extra rows exist, and getCount, getItem, getView and
 * isEnabled all shift positions by that rule. For example, 3 templates unfiltered give 5 rows:
 * compose, divider, then templates 0 to 2 at rows 2 to 4.
 */
package app.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import app.message.widget.HeaderItemView;
import app.message.widget.TemplateView;
import app.message.widget.TemplateViewBase;
import app.util.DrawableTinter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Template;

import java.util.List;

/**
 * Adapter for the templates list.  Supports filtering of the templates as well via {@link
 * Filterable}.
 *
 * @see TemplateFilter
 */
public class TemplateAdapter extends BaseAdapter implements Filterable {
    /**
     * Kept out of templates. getItem returns it only for row 0 of the unfiltered list.
     */
    public Template composeTemplate;
    public Context context;
    public List<Template> templates;
    public List<Template> allTemplates;

    public TemplateAdapter(Context context, List<Template> templates) {
        // Both lists start as the supplied list.  The displayed list (templates) is replaced by the
        // filter, while allTemplates keeps the full list that the filter searches.
        this.context = context;
        this.templates = templates;
        allTemplates = templates;
        composeTemplate = new Template();
        composeTemplate.setTemplateId(Template.NONE_TEMPLATE_ID);
        // The compose row's name is read from resources once, when the adapter is built.
        composeTemplate.setTemplateName(context.getString(R.string.template_compose));
    }

    @Override
    public int getCount() {
        // If the list is not filtered, we add two items to our returned size.  One for the compose
        // template button, and one for the "or" divider.
        return isUnfiltered() ? templates.size() + 2 : templates.size();
    }

    @Override
    public Template getItem(int position) {
        // Position 1 has no template in the unfiltered list, so getView must handle the divider
        // before it calls getItem.
        if (isUnfiltered()) {
            // We are not filtered, so we account for the added compose template button and "or"
            // divider.
            if (position == 0) {
                // Position 0 is the item for the compose template button.
                return composeTemplate;
            } else {
                // All other positions are offset by 2 (for the compose button and "or" divider
                // items) so we need to subtract 2 from the requested position.
                return templates.get(position - 2);
            }
        }
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public Filter getFilter() {
        return new TemplateFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter contains three types of views: a header item view containing an "or" divider
        // to separate choosing a template and composing a template when the list is not filtered, a
        // compose template button, and a normal item view for each item.  First determine if we
        // will return the "or" divider item.
        if (position == 1 && isUnfiltered()) {
            // The list is not filtered, and the user has requested the second item in the list
            // (after the compose template button).  Create a header item view.
            HeaderItemView item = HeaderItemView.create(context);
            // The divider row is created fresh on every call rather than reused.
            item.setHeader(context.getString(R.string.template_compose_or), true);
            return item;
        }

        // We are not returning a header item view.  Create a normal item view, reusing the supplied
        // view if applicable.
        TemplateViewBase item;
        // The instanceof check keeps a recycled divider row from being used as a template row.
        if (convertView instanceof TemplateViewBase) {
            item = (TemplateViewBase) convertView;
        } else {
            item = TemplateView.create(context);
        }

        // Get the template at the current position.
        Template template = getItem(position);

        // Populate the item.
        item.titleText.setText(template.getTemplateName());
        // NONE_TEMPLATE_ID tells the compose row apart: it gets the inbox icon, and real templates
        // get the template icon. The tint uses the row's own text color.
        item.iconView.setImageDrawable(DrawableTinter.getTintedDrawableWithColor(
                (template.getTemplateId() == Template.NONE_TEMPLATE_ID ? R.drawable.ic_inbox : R.drawable.ic_template),
                item.textColor));
        return item;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isUnfiltered() || position != 1; // Disable the "or" divider item.
    }

    /**
     * A search that matches every template also counts as unfiltered, so the compose and divider
     * rows stay. For example, with 4 templates and a query matching all 4, the sizes are equal and
     * 6 rows show.
     */
    public final boolean isUnfiltered() {
        // The adapter is considered unfiltered when the displayed list has the same size as the
        // full list of templates.
        return templates.size() == allTemplates.size();
    }
}
