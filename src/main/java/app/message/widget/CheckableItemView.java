package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * Inflates R.layout.view_item into itself and binds valueText, checkImage and view from that
 * layout.
 */
public final class CheckableItemView
        extends CheckImageOnlyItem
        implements a_2, b_2 {


    public boolean inflated = false;
    public final c_2 viewNotifier = new c_2();

    public CheckableItemView(final Context context) {
        super(context);

        // The earlier c_2.a is restored afterwards, so this notifier is in place only for the
        // single c_2.a call.
        c_2 oldContext = c_2.a;
        c_2.a = viewNotifier;
        c_2.a((b_2) this);
        c_2.a = oldContext;
    }



    public static CheckImageOnlyItem create(final Context context) {
        final CheckableItemView instance = new CheckableItemView(context);
        // The inflated flag stops onFinishInflate from inflating the layout a second time when it
        // is called just below.
        if(!instance.inflated) {
            instance.inflated = true;
            FrameLayout.inflate(instance.getContext(), R.layout.view_item,
                    instance);
            instance.viewNotifier.a((a_2) instance);
        }
        instance.onFinishInflate();
        return instance;
    }



    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_item, this);
            viewNotifier.a((a_2)this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T a(final int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    public void a(final a_2 hasRoot) {
        // If a view is missing from the layout, its field stays null.
        this.valueText = (TextView)hasRoot.a(R.id.valueText);
        this.checkImage = (ImageView)hasRoot.a(R.id.checkImageView);
        this.view = hasRoot.a(R.id.content);
    }

}
