package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class ArrowNumberedItem extends ArrowNumberedItemBase
        implements a_2, b_2 {
    public boolean inflated;
    public final c_2 injector;

    public ArrowNumberedItem(Context context) {
        super(context);
        inflated = false;
        injector = new c_2();
        // Register this view with its own notifier, then restore the previous one.
        c_2 savedContext = c_2.a;
        c_2.a = injector;
        c_2.a((b_2) this);
        c_2.a = savedContext;
    }

    /**
     * see <code>new ArrowNumberedItemBase(Context)</code>
     */
    public static ArrowNumberedItemBase create(Context context) {
        ArrowNumberedItem arrowNumberedItem = new ArrowNumberedItem(context);
        // inflated is set before inflating, so the onFinishInflate call below does not inflate or
        // bind a second copy.
        if (!arrowNumberedItem.inflated) {
            arrowNumberedItem.inflated = true;
            inflate(arrowNumberedItem.getContext(), R.layout.view_item_arrow_numbered, arrowNumberedItem);
            arrowNumberedItem.injector.a((a_2) arrowNumberedItem);
        }
        arrowNumberedItem.onFinishInflate();
        return arrowNumberedItem;
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds only once. Repeated calls, such as the one from create(), only reach
        // the superclass.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_arrow_numbered, this);
            injector.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T a(int id) {
        return findViewById(id);
    }

    @Override
    public void a(a_2 finder) {
        this.valueText = (TextView) finder.a(R.id.valueText);
        // countText binds to R.id.childCountText. content, which indent() pads, binds to
        // R.id.content. view_item_arrow_numbered must contain all three ids, since setValues and
        // indent() use them unchecked.
        this.countText = (TextView) finder.a(R.id.childCountText);
        this.content = finder.a(R.id.content);
    }
}
