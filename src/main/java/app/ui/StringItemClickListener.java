/*
 * Sends the tapped list entry back to the string list screen as the selected item.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelrilio.imxmessages.activities.StringListActivity_;

public class StringItemClickListener implements AdapterView.OnItemClickListener {
    public final StringListActivity_ listActivity;

    public StringItemClickListener(StringListActivity_ activity) {
        listActivity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every adapter item is a String. Any other item type throws
        // ClassCastException.
        listActivity.returnSelectedItem((String)parent.getAdapter().getItem(position));
    }
}
