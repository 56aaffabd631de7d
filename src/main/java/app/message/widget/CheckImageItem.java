/*
 * Builds a row with a value, a sub-value and a check image. create inflates
 * R.layout.view_item_subvalue, and the notifier registered in the constructor then calls
 * onViewChanged, which binds the three fields that the base setValues writes to. The inflated flag
 * is shared by create and onFinishInflate, so whichever runs second does not inflate again.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckImageItem extends CheckImageItemBase
        implements HasViews, OnViewChangedListener {
    public boolean inflated;
    public final OnViewChangedNotifier onViewChangedNotifier;

    public CheckImageItem(Context context) {
        super(context);
        inflated = false;
        onViewChangedNotifier = new OnViewChangedNotifier();
        // Register this view with its own notifier, then restore the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * see <code>new CheckImageItemBase(Context)</code>
     */
    public static CheckImageItemBase create(Context context) {
        CheckImageItem checkImageItem = new CheckImageItem(context);
        if (!checkImageItem.inflated) {
            checkImageItem.inflated = true;
            // With this view passed as root, the layout's children are attached directly to it.
            inflate(checkImageItem.getContext(), R.layout.view_item_subvalue, checkImageItem);
            checkImageItem.onViewChangedNotifier.notifyViewChanged(checkImageItem);
        }
        // The flag is already true, so only the FrameLayout callback runs here.
        checkImageItem.onFinishInflate();
        return checkImageItem;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_subvalue, this);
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
        this.valueText = finder.internalFindViewById(R.id.valueText);
        this.subValueText = finder.internalFindViewById(R.id.subValueText);
        // In the layout, the check image has the id checkImageView.
        this.checkImage = finder.internalFindViewById(R.id.checkImageView);
    }
}
