/*
 * Builds a vertical section header. create inflates R.layout.view_item_header, and the notifier
 * registered in the constructor then calls onViewChanged to bind headerText. setHeader sets the
 * text and can append a divider. The inflated flag is shared by create and onFinishInflate, so
 * only the first of them inflates. setHeader must run after inflation, because headerText is null
 * before it.
 */
package app.message.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeaderItemView extends LinearLayout implements HasViews, OnViewChangedListener {
    public TextView headerText;
    public boolean inflated;
    public final OnViewChangedNotifier onViewChangedNotifier;

    public HeaderItemView(Context context) {
        super(context);
        // The vertical orientation stacks an appended divider below the header content.
        setOrientation(LinearLayout.VERTICAL);
        inflated = false;
        onViewChangedNotifier = new OnViewChangedNotifier();
        // Register this view with its own notifier, then restore the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void setHeader(final String header, final boolean includeDivider) {
        headerText.setText(header);
        // The lookup keeps repeated calls from adding a second divider. A false includeDivider
        // leaves an already added divider in place.
        if (includeDivider && this.findViewById(R.id.divider) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_divider, this);
        }
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_header, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }


    public static HeaderItemView create(Context context) {
        HeaderItemView headerItemView = new HeaderItemView(context);
        if (!headerItemView.inflated) {
            headerItemView.inflated = true;
            inflate(headerItemView.getContext(), R.layout.view_item_header, headerItemView);
            headerItemView.onViewChangedNotifier.notifyViewChanged(headerItemView);
        }
        // Inflation is skipped since the flag is set; only the LinearLayout callback runs.
        headerItemView.onFinishInflate();
        return headerItemView;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.headerText = finder.internalFindViewById(R.id.headerText);
    }
}
