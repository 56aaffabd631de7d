/*
 * Builds a row with a value, a sub-value and an image on top of ValueItemBase. create constructs
 * the view and calls onFinishInflate, which inflates R.layout.view_item_image_subvalue and fires
 * the notifier registered in the constructor. The notifier calls onViewChanged, which binds the
 * three fields that the base setValues uses.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageItem extends ValueItemBase implements HasViews, OnViewChangedListener {
    public boolean inflated;
    public final OnViewChangedNotifier onViewChangedNotifier;

    public ImageItem(Context context) {
        super(context);
        inflated = false;
        onViewChangedNotifier = new OnViewChangedNotifier();
        // Register this view with its own notifier, then restore the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * see <code>new ValueItemBase(Context)</code>
     */
    public static ValueItemBase create(Context context) {
        ImageItem imageItem = new ImageItem(context);
        // Unlike the sibling rows, create leaves the inflation to onFinishInflate. The inflated
        // flag stops a later callback from inflating twice.
        imageItem.onFinishInflate();
        return imageItem;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to the first call.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_image_subvalue, this);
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
        this.imageView = finder.internalFindViewById(R.id.imageView);
    }
}
