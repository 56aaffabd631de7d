package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * Inflates view_response_option_sortable once and binds the fields that ResponseOptionView.bind
 * uses.
 */
public final class SortableResponseOptionView extends ResponseOptionView implements a_2, b_2 {

    public boolean inflated = false;

    public final c_2 viewBinder = new c_2();
    {
        // register this view with its own notifier, then restore the previous one
        c_2 prevContext = c_2.a;
        c_2.a = viewBinder;
        c_2.a((b_2) this);
        c_2.a = prevContext;
    }

    public SortableResponseOptionView(Context context) {
        super(context);
    }

    /**
     * Called by hand since code-built views never get onFinishInflate; the flag keeps it from
     * inflating again.
     */
    public static ResponseOptionView createSortable(Context context) {
        SortableResponseOptionView result = new SortableResponseOptionView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_response_option_sortable, result);
            result.viewBinder.a((a_2) result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_response_option_sortable, this);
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
        // No null checks here: bind uses all four, so the layout must hold every id.
        this.titleText = view.a(R.id.valueText);
        this.subtitleText = view.a(R.id.subValueText);
        this.sortIcon = view.a(R.id.sortView);
        this.deleteIcon = view.a(R.id.deleteView);
    }
}
