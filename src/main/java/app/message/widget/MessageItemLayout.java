/*
 * Base FrameLayout for a message row that only holds the subject, body, date, sender and
 * attachment views, which MessageItemView fills in.
 */
package app.message.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MessageItemLayout extends FrameLayout {
    public TextView subjectText;
    public TextView bodyText;
    public TextView dateText;
    public TextView senderText;
    public ImageView attachmentImage;
    public MessageItemLayout(Context context) {
        super(context);
    }
}
