/*
 * Builds a checkbox row in code. create inflates R.layout.view_item_checkbox, and the notifier
 * registered in the constructor then calls onViewChanged, which binds valueText and checkBox.
 * onViewChanged also gives the content view a CheckToggleListener, so a tap on it flips the
 * checkbox. The inflated flag lets create and onFinishInflate share a single inflation.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckBoxItem extends CheckBoxItemBase
        implements HasViews, OnViewChangedListener {
    /**
     * True once the layout is inflated; it keeps create and onFinishInflate from inflating a
     * second time.
     */
    public boolean inflated;
    public final OnViewChangedNotifier onViewChangedNotifier;

    public CheckBoxItem(Context context) {
        super(context);
        inflated = false;
        onViewChangedNotifier = new OnViewChangedNotifier();
        // Register this view with its own notifier, then restore the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * see <code>new CheckBoxItemBase(Context)</code>
     */
    public static CheckBoxItemBase create(Context context) {
        CheckBoxItem checkBoxItem = new CheckBoxItem(context);
        if (!checkBoxItem.inflated) {
            checkBoxItem.inflated = true;
            inflate(checkBoxItem.getContext(), R.layout.view_item_checkbox, checkBoxItem);
            checkBoxItem.onViewChangedNotifier.notifyViewChanged(checkBoxItem);
        }
        // Inflation is skipped because the flag is set, so only the FrameLayout callback runs.
        checkBoxItem.onFinishInflate();
        return checkBoxItem;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_checkbox, this);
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
        this.checkBox = finder.internalFindViewById(R.id.checkBox);
        final View content = finder.internalFindViewById(R.id.content);
        // Without a content view in the layout, no toggle listener is attached.
        if (content != null) {
            content.setOnClickListener(new CheckToggleListener(this));
        }
    }
}
