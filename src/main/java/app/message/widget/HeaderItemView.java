package app.message.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class HeaderItemView extends LinearLayout implements a_2, b_2 {
    public TextView headerText;
    public boolean inflated;
    public final c_2 injector;

    public HeaderItemView(Context context) {
        super(context);
        // Vertical, so a divider added by setHeader stacks below the header layout.
        setOrientation(LinearLayout.VERTICAL);
        inflated = false;
        injector = new c_2();
        // Register this view with its own notifier, then restore the previous one.
        c_2 savedContext = c_2.a;
        c_2.a = injector;
        c_2.a((b_2) this);
        c_2.a = savedContext;
    }

    /**
     * The divider is inflated only when no view with R.id.divider already exists. Passing false
     * later does not remove a divider that is already there.
     */
    public void setHeader(final String header, final boolean includeDivider) {
        headerText.setText(header);
        if (includeDivider && this.findViewById(R.id.divider) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_divider, this);
        }
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_header, this);
            injector.a((a_2) this);
        }
        super.onFinishInflate();
    }


    public static HeaderItemView create(Context context) {
        HeaderItemView headerItemView = new HeaderItemView(context);
        // inflated is set first, so the onFinishInflate call below does not inflate the header
        // layout a second time.
        if (!headerItemView.inflated) {
            headerItemView.inflated = true;
            inflate(headerItemView.getContext(), R.layout.view_item_header, headerItemView);
            headerItemView.injector.a((a_2) headerItemView);
        }
        headerItemView.onFinishInflate();
        return headerItemView;
    }

    @Override
    public <T extends View> T a(int id) {
        return findViewById(id);
    }

    @Override
    public void a(a_2 finder) {
        this.headerText = (TextView) finder.a(R.id.headerText);
    }
}
