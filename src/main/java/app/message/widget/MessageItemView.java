package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * Inflates R.layout.item_message into itself and binds the subject, body, date, sender and
 * attachment views.
 */
public final class MessageItemView
        extends MessageItemLayout
        implements a_2, b_2 {


    public boolean inflated = false;
    public final c_2 viewNotifier = new c_2();

    public MessageItemView(final Context context) {
        super(context);

        // The earlier c_2.a is restored afterwards, so this notifier is in place only for the
        // single c_2.a call.
        c_2 oldContext = c_2.a;
        c_2.a = viewNotifier;
        c_2.a((b_2) this);
        c_2.a = oldContext;
    }



    public static MessageItemLayout create(final Context context) {
        final MessageItemView instance = new MessageItemView(context);
        // The inflated flag stops onFinishInflate from inflating the layout a second time.
        if(!instance.inflated) {
            instance.inflated = true;
            FrameLayout.inflate(instance.getContext(), R.layout.item_message,
                    instance);
            instance.viewNotifier.a((a_2) instance);
        }
        instance.onFinishInflate();
        return instance;
    }



    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.item_message, this);
            viewNotifier.a((a_2)this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T a(final int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    public void a(final a_2 hasRoot) {
        // If a view is missing from the layout, its field stays null.
        this.subjectText = (TextView)hasRoot.a(R.id.subjectText);
        this.bodyText = (TextView)hasRoot.a(R.id.bodyText);
        this.dateText = (TextView)hasRoot.a(R.id.dateText);
        this.senderText = (TextView)hasRoot.a(R.id.senderText);
        this.attachmentImage = (ImageView)hasRoot.a(R.id.attachmentImage);
    }

}
