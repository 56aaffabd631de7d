/*
 * Inflates the chip layout into a RecipientChip and binds titleText, actionIcon and chipContainer.
 * The instance initializer registers the view with its own notifier, so the first inflation, in
 * create or in onFinishInflate, triggers onViewChanged. That method finds the views and gives the
 * container a ChipClickListener. The inflated flag keeps the layout from being inflated twice when
 * create then calls onFinishInflate.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecipientChipView extends RecipientChip implements HasViews, OnViewChangedListener {

    /**
     * True once the layout has been added; it guards against a second inflate.
     */
    public boolean inflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    {
        // register this view with its own notifier, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public RecipientChipView(Context context) {
        super(context);
    }

    /**
     * Use this rather than the constructor, since only this inflates and binds a chip built in
     * code.
     */
    public static RecipientChip create(Context context) {
        RecipientChipView result = new RecipientChipView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_chip, result);
            result.onViewChangedNotifier.notifyViewChanged(result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_chip, this);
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
        this.titleText = finder.internalFindViewById(R.id.nameText);
        this.actionIcon = finder.internalFindViewById(R.id.imageView);
        this.chipContainer = finder.internalFindViewById(R.id.chipLayout);
        if(chipContainer != null) {
            // Attached before setRecipient runs, and setRecipient then sets clickability from its
            // editable argument.
            chipContainer.setOnClickListener(new ChipClickListener(this));
        }
    }
}
