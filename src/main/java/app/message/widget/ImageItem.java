package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class ImageItem extends ValueItemBase implements a_2, b_2 {
    public boolean inflated;
    public final c_2 injector;

    public ImageItem(Context context) {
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
     * see <code>new ValueItemBase(Context)</code>
     */
    public static ValueItemBase create(Context context) {
        // Here inflation happens only inside onFinishInflate, which this call triggers. The result
        // is still a single inflation.
        ImageItem imageItem = new ImageItem(context);
        imageItem.onFinishInflate();
        return imageItem;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds. The layout must contain all three ids, because
        // setValues uses the fields without null checks.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_image_subvalue, this);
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
        this.imageView = (ImageView) finder.a(R.id.imageView);
    }
}
