/*
 * Opens the clicked row's message through the fragment. The adapter's item at that position must
 * be a Message, because it is cast directly.
 */
package app.login.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelrilio.imxmessages.model.Message;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final InboxFragment fragment;

    public ItemClickListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openMessage((Message) parent.getAdapter()
                .getItem(position));
    }
}
