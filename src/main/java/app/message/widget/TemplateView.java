/*
 * Inflates the template layout into a TemplateViewBase and binds its title text and icon. The
 * instance initializer registers the view with its own notifier and reads the hint text color. The
 * first inflation, in create or in onFinishInflate, triggers onViewChanged to find the views. The
 * inflated flag keeps the explicit onFinishInflate call in create from inflating again.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplateView extends TemplateViewBase implements HasViews, OnViewChangedListener {

    public boolean inflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    {
        // register this view with its own notifier, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs after the FrameLayout constructor, so getContext already works, and before the
        // constructor body, so textColor is set before any inflation.
        textColor = ContextCompat.getColor(getContext(), R.color.text_color_hint);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public TemplateView(Context context) {
        super(context);
    }

    /**
     * Use this instead of the constructor to get a bound view.
     */
    public static TemplateViewBase create(Context context) {
        TemplateView result = new TemplateView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_template, result);
            result.onViewChangedNotifier.notifyViewChanged(result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_template, this);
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
        this.iconView = finder.internalFindViewById(R.id.imageView);
    }
}
