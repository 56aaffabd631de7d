package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import f.a.a.c.c_2;

/**
 * Inflates R.layout.view_organization into itself, binds the row views and attaches the click and
 * check listeners.
 */
public final class OrganizationItemView
        extends OrganizationItemBase
        implements f.a.a.c.a_2, f.a.a.c.b_2 {


    public boolean inflated = false;
    public final c_2 viewNotifier = new c_2();

    public OrganizationItemView(final Context context) {
        super(context);

        // The earlier c_2.a is restored afterwards, so this notifier is in place only for the
        // single c_2.a call.
        c_2 oldContext = c_2.a;
        c_2.a = viewNotifier;
        c_2.a((f.a.a.c.b_2) this);
        c_2.a = oldContext;
    }



    public static OrganizationItemBase create(final Context context) {
        final OrganizationItemView instance = new OrganizationItemView(context);
        // The inflated flag stops onFinishInflate from inflating the layout a second time.
        if(!instance.inflated) {
            instance.inflated = true;
            FrameLayout.inflate(instance.getContext(), R.layout.view_organization,
                    instance);
            instance.viewNotifier.a((f.a.a.c.a_2) instance);
        }
        instance.onFinishInflate();
        return instance;
    }



    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_organization, this);
            viewNotifier.a((f.a.a.c.a_2)this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T a(final int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    public void a(final f.a.a.c.a_2 hasRoot) {
        this.childCountText = (TextView)hasRoot.a(R.id.childCountText);
        this.valueText = (TextView)hasRoot.a(R.id.valueText);
        this.countContainer = (View)hasRoot.a(R.id.countContainer);
        this.primaryContainer = (View)hasRoot.a(R.id.primaryContainer);
        this.radioButton = (RadioButton)hasRoot.a(R.id.radioButton);
        {
            // Listeners are attached only to views found in the layout. A missing view is left
            // unbound and has no listener.
            if((countContainer) != null) {
                countContainer.setOnClickListener(new CountClickListener(this));
            }
        }
        {
            if((primaryContainer) != null) {
                primaryContainer.setOnClickListener(new PrimaryClickListener(this));
            }
        }
        {
            if((radioButton) != null) {
                // This listener fires on every change of checked state, including toggles made by
                // PrimaryClickListener.
                radioButton.setOnCheckedChangeListener(new RadioCheckedListener(this));
            }
        }
    }

}
