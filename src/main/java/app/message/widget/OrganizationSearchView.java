/*
 * Inflates the organization search layout into this view and binds its children to fields
 * inherited from OrganizationItemBase. The instance initializer registers the view with its own
 * notifier, so notifyViewChanged calls back its onViewChanged. That method looks up the views and
 * attaches the count, primary and radio listeners. The inflated flag limits inflation to once,
 * whether it happens in create or in onFinishInflate.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrganizationSearchView extends OrganizationItemBase implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so the onFinishInflate call in create does not inflate a second time.
     */
    public boolean inflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    {
        // register this view with its own notifier, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public OrganizationSearchView(Context context) {
        super(context);
    }

    /**
     * Builds a view in code with its layout already inflated and bound; the constructor alone does
     * neither.
     */
    public static OrganizationItemBase create(Context context) {
        OrganizationSearchView result = new OrganizationSearchView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_organization_search, result);
            result.onViewChangedNotifier.notifyViewChanged(result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_organization_search, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        // The superclass call comes after binding, so any work it does can rely on the child
        // fields.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup returns null when the layout lacks the id, and listeners are attached only to
        // views that were found.
        this.childCountText = finder.internalFindViewById(R.id.childCountText);
        this.valueText = finder.internalFindViewById(R.id.valueText);
        this.countContainer = finder.internalFindViewById(R.id.countContainer);
        this.primaryContainer = finder.internalFindViewById(R.id.primaryContainer);
        this.radioButton = finder.internalFindViewById(R.id.radioButton);
        if(countContainer != null) {
            countContainer.setOnClickListener(new CountClickListener(this));
        }
        if(primaryContainer != null) {
            primaryContainer.setOnClickListener(new PrimaryClickListener(this));
        }
        if(radioButton != null) {
            radioButton.setOnCheckedChangeListener(new RadioCheckedListener(this));
        }
    }
}
