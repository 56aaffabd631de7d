/*
 * Organization row that inflates R.layout.view_organization into itself, binds its views through
 * the androidannotations notifier, and attaches the click and check listeners. The constructor
 * registers the view with its own notifier. create, or onFinishInflate, inflates the layout under
 * the inflated guard. notifyViewChanged then calls onViewChanged. The listeners read
 * actionCallback, selectionListener and organization only when they fire, so those fields can be
 * set after construction without binding again.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrganizationItemView
        extends OrganizationItemBase
        implements HasViews, OnViewChangedListener {


    /**
     * Guards against a second inflation when create calls onFinishInflate after its own.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OrganizationItemView(final Context context) {
        super(context);

        // The previous notifier is restored afterwards, so this one is in place only for the
        // single registerOnViewChangedListener call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }



    /**
     * Inflates and binds first, then calls onFinishInflate, which at that point only runs the
     * superclass step.
     */
    public static OrganizationItemBase create(final Context context) {
        final OrganizationItemView instance = new OrganizationItemView(context);
        if(!instance.inflated) {
            instance.inflated = true;
            FrameLayout.inflate(instance.getContext(), R.layout.view_organization,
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
            FrameLayout.inflate(getContext(), R.layout.view_organization, this);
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
        this.childCountText = finder.internalFindViewById(R.id.childCountText);
        this.valueText = finder.internalFindViewById(R.id.valueText);
        this.countContainer = finder.internalFindViewById(R.id.countContainer);
        this.primaryContainer = finder.internalFindViewById(R.id.primaryContainer);
        this.radioButton = finder.internalFindViewById(R.id.radioButton);
        // A layout without one of these views leaves its field null and attaches no listener to
        // it; the null checks let binding finish anyway.
        if (countContainer != null) {
            countContainer.setOnClickListener(new CountClickListener(this));
        }
        if (primaryContainer != null) {
            primaryContainer.setOnClickListener(new PrimaryClickListener(this));
        }
        if (radioButton != null) {
            radioButton.setOnCheckedChangeListener(new RadioCheckedListener(this));
        }
    }

}
