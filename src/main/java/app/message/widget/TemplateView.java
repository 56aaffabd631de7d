package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class TemplateView extends TemplateViewBase implements a_2, b_2 {

    public boolean inflated = false;

    public final c_2 viewBinder = new c_2();
    {
        // register this view with its own notifier, then restore the previous one
        c_2 prevContext = c_2.a;
        c_2.a = viewBinder;
        c_2.a((b_2) this);
        // Instance initializers run after super(context), so getContext is already set here.
        textColor = a.i.b.a_2.a(getContext(), R.color.text_color_hint);
        c_2.a = prevContext;
    }

    public TemplateView(Context context) {
        super(context);
    }

    /**
     * Code-built views never get onFinishInflate, so it is called here; the flag set first stops a
     * second inflate.
     */
    public static TemplateViewBase createTemplate(Context context) {
        TemplateView result = new TemplateView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_template, result);
            result.viewBinder.a((a_2) result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_template, this);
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
        this.titleText = view.a(R.id.valueText);
        this.iconView = view.a(R.id.imageView);
    }
}
