package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class CheckImageItem extends CheckImageItemBase
        implements a_2, b_2 {
    public boolean inflated;
    public final c_2 injector;

    public CheckImageItem(Context context) {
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
     * see <code>new CheckImageItemBase(Context)</code>
     */
    public static CheckImageItemBase create(Context context) {
        CheckImageItem checkImageItem = new CheckImageItem(context);
        // inflated is set before inflating, so the onFinishInflate call below skips its own
        // inflate. Both paths use view_item_subvalue and must stay in step.
        if (!checkImageItem.inflated) {
            checkImageItem.inflated = true;
            inflate(checkImageItem.getContext(), R.layout.view_item_subvalue, checkImageItem);
            checkImageItem.injector.a((a_2) checkImageItem);
        }
        checkImageItem.onFinishInflate();
        return checkImageItem;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds. Later calls, including the one from create(),
        // only reach the superclass.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_subvalue, this);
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
        this.subValueText = (TextView) finder.a(R.id.subValueText);
        // The checkImage field binds to R.id.checkImageView, not to an id of the same name.
        this.checkImage = (ImageView) finder.a(R.id.checkImageView);
    }
}
