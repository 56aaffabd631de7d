package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * Inflates view_organization_search into itself once and wires its children into the fields of
 * OrganizationItemBase.
 */
public final class OrganizationSearchView extends OrganizationItemBase implements a_2, b_2 {

    public boolean inflated = false;

    public final c_2 viewBinder = new c_2();
    {
        // register this view with its own notifier, then restore the previous one
        c_2 prevContext = c_2.a;
        c_2.a = viewBinder;
        c_2.a((b_2) this);
        c_2.a = prevContext;
    }

    public OrganizationSearchView(Context context) {
        super(context);
    }

    /**
     * Views built in code never get onFinishInflate from the framework, so this calls it after
     * inflating; the flag set here makes that call skip a second inflate.
     */
    public static OrganizationItemBase createOrganizationSearch(Context context) {
        OrganizationSearchView result = new OrganizationSearchView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_organization_search, result);
            result.viewBinder.a((a_2) result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        // Skips inflating when the factory has already done it, so the layout is never added
        // twice.
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_organization_search, this);
            viewBinder.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T a(int resourceId) {
        return (T) findViewById(resourceId);
    }

    @Override
    public void a(a_2 view) {
        this.childCountText = view.a(R.id.childCountText);
        this.valueText = view.a(R.id.valueText);
        this.countContainer = view.a(R.id.countContainer);
        this.primaryContainer = view.a(R.id.primaryContainer);
        this.radioButton = view.a(R.id.radioButton);
        // Any of these children can be absent from the layout, so listeners are attached only to
        // those found.
        if(countContainer != null) {
            countContainer.setOnClickListener(new PlainCountClickListener(this));
        }
        if(primaryContainer != null) {
            primaryContainer.setOnClickListener(new PlainPrimaryClickListener(this));
        }
        if(radioButton != null) {
            radioButton.setOnCheckedChangeListener(new PlainRadioCheckedListener(this));
        }
    }
}
