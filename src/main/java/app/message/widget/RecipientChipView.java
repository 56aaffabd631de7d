package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * Inflates view_chip once and binds the name text, icon and chip container.
 */
public final class RecipientChipView extends RecipientChip implements a_2, b_2 {

    public boolean inflated = false;

    public final c_2 viewBinder = new c_2();
    {
        // register this view with its own notifier, then restore the previous one
        c_2 prevContext = c_2.a;
        c_2.a = viewBinder;
        c_2.a((b_2) this);
        c_2.a = prevContext;
    }

    public RecipientChipView(Context context) {
        super(context);
    }

    /**
     * Calls onFinishInflate by hand because code-built views never receive it; the flag set first
     * stops a second inflate.
     */
    public static RecipientChip createChip(Context context) {
        RecipientChipView result = new RecipientChipView(context);
        if(!result.inflated) {
            result.inflated = true;
            FrameLayout.inflate(result.getContext(), R.layout.view_chip, result);
            result.viewBinder.a((a_2) result);
        }
        result.onFinishInflate();
        return result;
    }

    @Override
    public void onFinishInflate() {
        if(!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_chip, this);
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
        this.titleText = view.a(R.id.nameText);
        this.actionIcon = view.a(R.id.imageView);
        this.chipContainer = view.a(R.id.chipLayout);
        // The listener is set here, but setRecipient later decides through setClickable whether
        // the container takes clicks.
        if(chipContainer != null) {
            chipContainer.setOnClickListener(new ChipClickListener(this));
        }
    }
}
