/*
 * Builds a list item view by inflating R.layout.view_item into itself and binding its child views
 * through the androidannotations notifier. The constructor registers the view with its own
 * notifier. Then create, or onFinishInflate, inflates the layout once under the inflated guard.
 * notifyViewChanged then calls back onViewChanged, which looks each child up by id.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates R.layout.view_item into itself and binds valueText, checkImage and content from that
 * layout.
 */
public final class CheckableItemView
        extends CheckImageOnlyItem
        implements HasViews, OnViewChangedListener {


    /**
     * Set before the first inflation, so a later onFinishInflate call does not add the layout's
     * children a second time.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public CheckableItemView(final Context context) {
        super(context);

        // The previous notifier is restored afterwards, so this one is in place only for the
        // single registerOnViewChangedListener call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }



    /**
     * The layout is inflated here and then onFinishInflate is called directly; because inflated is
     * already true, that call only reaches the superclass.
     */
    public static CheckImageOnlyItem create(final Context context) {
        final CheckableItemView instance = new CheckableItemView(context);
        if(!instance.inflated) {
            instance.inflated = true;
            FrameLayout.inflate(instance.getContext(), R.layout.view_item,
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
            FrameLayout.inflate(getContext(), R.layout.view_item, this);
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
        // Each lookup goes through internalFindViewById, so a field stays null when the layout has
        // no view with that id.
        this.valueText = finder.internalFindViewById(R.id.valueText);
        this.checkImage = finder.internalFindViewById(R.id.checkImageView);
        this.content = finder.internalFindViewById(R.id.content);
    }

}
