/*
 * Feeds a list view with message rows and lets a search narrow them. The constructor points both
 * the shown list and the full list at the same list object. MessageFilter searches the full list
 * and swaps in a new shown list. After that, getCount, getItem, getItemId and getView all read the
 * shown list. Each row is bound from scratch in getView, so a recycled row never keeps text,
 * colors or icons from the message it showed before.
 */
package app.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import app.message.widget.MessageItemLayout;
import app.message.widget.MessageItemView;
import app.util.DrawableTinter;
import app.util.MessageDateFormatter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;

import java.util.List;

/**
 * Adapter for the messages list.  Supports filtering of the messages as well via {@link
 * Filterable}.
 *
 * @see MessageFilter
 */
public class MessageAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown. MessageFilter.publishResults replaces this list, so positions index it
     * and not allMessages.
     */
    public List<Message> messages;
    /**
     * Full list that every filter pass searches. Only the constructor assigns it, so filtering
     * never drops messages from it.
     */
    public List<Message> allMessages;
    public Context context;
    /**
     * Receives the new row count after each filter pass.
     */
    public OnCountChangedListener listener;

    public interface OnCountChangedListener {
        void onCountChanged(int messageCount);
    }

    public MessageAdapter(List<Message> messages, Context context, OnCountChangedListener listener) {
        // Both lists start as the supplied list.  The displayed list (messages) is replaced by the
        // filter, while allMessages keeps the full list that the filter searches.
        this.messages = messages;
        allMessages = messages;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the message id, so an id stays with its message when filtering shifts
        // positions.
        return messages.get(position).getMessageId();
    }

    @Override
    public Filter getFilter() {
        return new MessageFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageItemLayout item;
        if (convertView == null) {
            // A recycled convertView is cast without a check, so this adapter assumes it only ever
            // gets back rows it created.
            item = MessageItemView.create(context);
        } else {
            // We already have a view, so use it instead of creating a new one.
            item = (MessageItemLayout) convertView;
        }
        Message message = messages.get(position);

        // Set the subject.
        item.subjectText.setText(message.getSubject());

        // Set the body (which consists of the long message with line breaks removed, and HTML
        // parsed if applicable).
        String body = null;
        if (message.getLongMessage() != null) {
            // Clean up the text to replace any line breaks or carriage returns with spaces.
            body = Html.fromHtml(message.getLongMessage()).toString()
                    .replace("\n", " ").replace("\r", " ");
            // Collapses runs of spaces one halving at a time. For "a   b" (three spaces) the first
            // pass gives "a  b" and the second gives "a b"; no double space is left, so the loop
            // ends.
            while (body.contains("  ")) {
                // Remove any duplicate or extra spaces.
                body = body.replace("  ", " ");
            }
        }
        // When there is no long message, body stays null, which clears any body text left on a
        // recycled row.
        item.bodyText.setText(body);

        // Set the attachment icon visibility.
        item.attachmentImage.setVisibility(message.hasAttachments() ? View.VISIBLE : View.GONE);

        // Format and set the sent date.
        item.dateText.setText(MessageDateFormatter.formatMessageDate(message.getSentDateTime()));

        // Set the sender name if it was returned.
        if (!TextUtils.isEmpty(message.getSenderName())) {
            // The sender name goes through a format string from resources rather than being shown
            // bare. The else branch clears the text so a recycled row loses its old sender.
            item.senderText.setText(
                    item.getContext().getString(R.string.sender_format, message.getSenderName()));
        } else {
            // No sender was returned, so clear any text set for the sender text view.
            item.senderText.setText(null);
        }

        // Both branches set every color and the icon tint, because a recycled row may come from a
        // message with the other read state. Unread rows color the date with the blue accent,
        // while read rows use the read color for the date too.
        if (!message.isRead()) {
            // The message has not been read yet.  Use the main text color, and the blue accent for
            // the date text.
            int color = item.getResources().getColor(R.color.text_color_main);
            item.subjectText.setTextColor(color);
            item.senderText.setTextColor(color);
            item.dateText.setTextColor(item.getResources().getColor(R.color.blue_accent));
            item.attachmentImage.setImageDrawable(
                    DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_attachment, color));
        } else {
            // The message has been read.  Use the read text color.
            int color = item.getResources().getColor(R.color.text_color_read);
            item.subjectText.setTextColor(color);
            item.dateText.setTextColor(color);
            item.senderText.setTextColor(color);
            item.attachmentImage.setImageDrawable(
                    DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_attachment, color));
        }
        return item;
    }
}
