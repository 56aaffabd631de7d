/*
 * Inflates the recipients layout into a RecipientsView and binds its flowLayout. The instance
 * initializer registers the view with its own notifier, so the first inflation, in create or in
 * onFinishInflate, runs onViewChanged. That method finds the flow layout and makes a tap on it
 * focus the input. The inflated flag stops the layout being inflated twice.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecipientsInflatedView extends RecipientsView implements HasViews, OnViewChangedListener {

    public boolean inflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    {
        // register this view with its own notifier, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public RecipientsInflatedView(Context context) {
        super(context);
    }

    /**
     * Returns a bound view ready for setRecipients, which needs flowLayout set.
     */
    public static RecipientsView create(Context context) {
        RecipientsInflatedView result = new RecipientsInflatedView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_recipients, result);
            result.onViewChangedNotifier.notifyViewChanged(result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_recipients, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.flowLayout = finder.internalFindViewById(R.id.flowLayout);
        if(flowLayout != null) {
            // Taps on the flow layout call focusInput, which relies on the input field that
            // setRecipients adds.
            flowLayout.setOnClickListener(new RecipientsClickListener(this));
        }
    }
}
