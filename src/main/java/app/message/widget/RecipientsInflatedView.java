package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * Inflates view_recipients once and makes taps on its flow layout focus the input.
 */
public final class RecipientsInflatedView extends RecipientsView implements a_2, b_2 {

    public boolean inflated = false;

    public final c_2 viewBinder = new c_2();
    {
        // register this view with its own notifier, then restore the previous one
        c_2 prevContext = c_2.a;
        c_2.a = viewBinder;
        c_2.a((b_2) this);
        c_2.a = prevContext;
    }

    public RecipientsInflatedView(Context context) {
        super(context);
    }

    /**
     * Code-built views never get onFinishInflate, so it is called here; the flag set first stops a
     * second inflate.
     */
    public static RecipientsView createRecipients(Context context) {
        RecipientsInflatedView result = new RecipientsInflatedView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_recipients, result);
            result.viewBinder.a((a_2) result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_recipients, this);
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
        this.flowLayout = view.a(R.id.flowLayout);
        // The flow layout may be absent from the layout, hence the check.
        if(flowLayout != null) {
            flowLayout.setOnClickListener(new RecipientsClickListener(this));
        }
    }
}
