/*
 * Builds an arrow-numbered list row in code. create constructs the view, inflates
 * R.layout.view_item_arrow_numbered into it, and fires the notifier registered in the constructor,
 * which calls onViewChanged to bind the three fields that setValues and indent in the base class
 * use. The inflated flag is shared by create and onFinishInflate, so the layout is inflated once
 * even though create calls both. The fields stay null until that inflation, so the base methods
 * need an instance that came from create.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArrowNumberedItem extends ArrowNumberedItemBase
        implements HasViews, OnViewChangedListener {
    /**
     * Set by whichever of create or onFinishInflate inflates first; once it is true, neither
     * inflates again.
     */
    public boolean inflated;
    public final OnViewChangedNotifier onViewChangedNotifier;

    public ArrowNumberedItem(Context context) {
        super(context);
        inflated = false;
        onViewChangedNotifier = new OnViewChangedNotifier();
        // Register this view with its own notifier, then restore the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * see <code>new ArrowNumberedItemBase(Context)</code>
     */
    public static ArrowNumberedItemBase create(Context context) {
        ArrowNumberedItem arrowNumberedItem = new ArrowNumberedItem(context);
        if (!arrowNumberedItem.inflated) {
            arrowNumberedItem.inflated = true;
            inflate(arrowNumberedItem.getContext(), R.layout.view_item_arrow_numbered, arrowNumberedItem);
            arrowNumberedItem.onViewChangedNotifier.notifyViewChanged(arrowNumberedItem);
        }
        // The flag is already true here, so this call only reaches the FrameLayout callback.
        arrowNumberedItem.onFinishInflate();
        return arrowNumberedItem;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_arrow_numbered, this);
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
        // An id missing from the layout leaves its field null, and setValues or indent would then
        // fail on it.
        this.valueText = finder.internalFindViewById(R.id.valueText);
        this.countText = finder.internalFindViewById(R.id.childCountText);
        this.content = finder.internalFindViewById(R.id.content);
    }
}
