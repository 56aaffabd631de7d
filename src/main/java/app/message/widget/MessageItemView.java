/*
 * Message row that inflates R.layout.item_message into itself and binds the subject, body, date,
 * sender and attachment views. Binding runs through the androidannotations notifier, which the
 * constructor sets up by registering the view. create, or onFinishInflate, performs the single
 * inflation under the inflated guard. notifyViewChanged then calls onViewChanged, which looks each
 * view up by id.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageItemView
        extends MessageItemLayout
        implements HasViews, OnViewChangedListener {


    /**
     * Becomes true before the layout is added, which keeps the later onFinishInflate call from
     * inflating item_message again.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MessageItemView(final Context context) {
        super(context);

        // The previous notifier is restored afterwards, so this one is in place only for the
        // single registerOnViewChangedListener call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }



    /**
     * After inflating and binding, onFinishInflate is called directly; with inflated already set,
     * it only runs the superclass step.
     */
    public static MessageItemLayout create(final Context context) {
        final MessageItemView instance = new MessageItemView(context);
        if(!instance.inflated) {
            instance.inflated = true;
            FrameLayout.inflate(instance.getContext(), R.layout.item_message,
                    instance);
            instance.onViewChangedNotifier.notifyViewChanged(instance);
        }
        instance.onFinishInflate();
        return instance;
    }



    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.item_message, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Lookups use internalFindViewById, so an id missing from item_message leaves its field
        // null.
        this.subjectText = finder.internalFindViewById(R.id.subjectText);
        this.bodyText = finder.internalFindViewById(R.id.bodyText);
        this.dateText = finder.internalFindViewById(R.id.dateText);
        this.senderText = finder.internalFindViewById(R.id.senderText);
        this.attachmentImage = finder.internalFindViewById(R.id.attachmentImage);
    }

}
