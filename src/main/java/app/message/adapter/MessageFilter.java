/*
 * Runs the search for MessageAdapter. performFiltering builds a new list from the adapter's full
 * message list. publishResults then installs that list as the shown list, refreshes the view and
 * reports the new count to the adapter's listener. The Filter base class calls performFiltering on
 * a worker thread and publishResults on the main thread, so only publishResults touches the
 * adapter's shown list.
 */
package app.message.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.pelrilio.imxmessages.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for the messages list.
 *
 * @see MessageAdapter
 */
public class MessageFilter extends Filter {
    public final MessageAdapter adapter;

    public MessageFilter(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence query) {
        FilterResults filteredResults = new FilterResults();
        // A new list is always built, even for an empty query, so after a filter pass the shown
        // list is never the same object as allMessages.
        List<Message> filteredList = new ArrayList<>();
        // Get and filter the original list of messages for a match, if needed.
        if (TextUtils.isEmpty(query)) {
            // If we have no query, we include the original list of items.
            filteredList.addAll(adapter.allMessages);
        } else {
            // If we have a query, filter the list of messages by subject, body, short message,
            // long message, voice message, and sender name for a match, ignoring case.
            String filterQuery = query.toString().toLowerCase();
            for (Message message : adapter.allMessages) {
                // Each field is null-checked before lowercasing, and both sides are lowercased
                // before comparing. A message matches when any one field contains the query. For
                // example, the query "lunch" keeps a message with a null subject whose sender name
                // is "Lunch Club".
                if ((message.getSubject() != null && message.getSubject().toLowerCase().contains(filterQuery))
                        || (message.getBody() != null && message.getBody().toLowerCase().contains(filterQuery))
                        || (message.getShortMessage() != null && message.getShortMessage().toLowerCase().contains(filterQuery))
                        || (message.getLongMessage() != null && message.getLongMessage().toLowerCase().contains(filterQuery))
                        || (message.getVoiceMessage() != null && message.getVoiceMessage().toLowerCase().contains(filterQuery))
                        || (message.getSenderName() != null && message.getSenderName().toLowerCase().contains(filterQuery))) {
                    // This message matched the query.  Add to our filtered list.
                    filteredList.add(message);
                }
            }
        }
        filteredResults.values = filteredList; // Update the filtered results.
        return filteredResults;
    }

    /**
     * Runs after performFiltering. The count reported is the size of the new shown list, so a
     * search with no match reports zero.
     */
    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Update the list of messages to reflect any filtering done.
        adapter.messages = (List<Message>) filterResults.values;
        // Notify the dataset that it has changed.
        adapter.notifyDataSetChanged();
        // Notify the callback that the message count has changed.
        adapter.listener.onCountChanged(adapter.messages.size());
    }
}
