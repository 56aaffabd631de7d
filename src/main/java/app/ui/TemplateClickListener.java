/*
 * Passes the tapped row's adapter item, cast to Template, to the activity's onTemplateSelected.
 * The adapter must therefore hold Template objects, or the cast throws ClassCastException.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelrilio.imxmessages.activities.TemplateListActivity_;
import com.pelrilio.imxmessages.model.Template;

public class TemplateClickListener implements AdapterView.OnItemClickListener {

    public final TemplateListActivity_ activity;

    public TemplateClickListener(TemplateListActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onTemplateSelected((Template)parent.getAdapter().getItem(position));
    }

}
