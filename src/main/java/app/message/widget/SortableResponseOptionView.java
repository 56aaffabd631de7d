/*
 * Inflates the sortable response option layout into a ResponseOptionView and binds its title,
 * subtitle, sort and delete views. The instance initializer registers the view with its own
 * notifier, so the first inflation, in create or in onFinishInflate, calls onViewChanged to look
 * the views up. No listeners are attached here; bind in ResponseOptionView sets them on each call.
 * The inflated flag prevents a second inflate.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SortableResponseOptionView extends ResponseOptionView implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so the later onFinishInflate skips inflating again.
     */
    public boolean inflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    {
        // register this view with its own notifier, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public SortableResponseOptionView(Context context) {
        super(context);
    }

    /**
     * Returns a view ready for bind, whereas a constructor-built one has null fields.
     */
    public static ResponseOptionView create(Context context) {
        SortableResponseOptionView result = new SortableResponseOptionView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_response_option_sortable, result);
            result.onViewChangedNotifier.notifyViewChanged(result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_response_option_sortable, this);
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
        this.titleText = finder.internalFindViewById(R.id.valueText);
        this.subtitleText = finder.internalFindViewById(R.id.subValueText);
        this.sortIcon = finder.internalFindViewById(R.id.sortView);
        this.deleteIcon = finder.internalFindViewById(R.id.deleteView);
    }
}
