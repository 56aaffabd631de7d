package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

import f.a.a.c.a_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class CheckBoxItem extends CheckBoxItemBase
        implements a_2, b_2 {
    public boolean inflated;
    public final c_2 injector;

    public CheckBoxItem(Context context) {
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
     * see <code>new CheckBoxItemBase(Context)</code>
     */
    public static CheckBoxItemBase create(Context context) {
        // inflated is set before inflating, so the onFinishInflate call below skips a second
        // inflation and a second binding of the fields.
        CheckBoxItem checkBoxItem = new CheckBoxItem(context);
        if (!checkBoxItem.inflated) {
            checkBoxItem.inflated = true;
            inflate(checkBoxItem.getContext(), R.layout.view_item_checkbox, checkBoxItem);
            checkBoxItem.injector.a((a_2) checkBoxItem);
        }
        checkBoxItem.onFinishInflate();
        return checkBoxItem;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so that repeated calls, including the one from create(), never add the layout
        // twice.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_checkbox, this);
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
        this.checkBox = (CheckBox) finder.a(R.id.checkBox);
        // content may be missing from the layout. When it is present, a click on it toggles the
        // check box.
        final View content = finder.a(R.id.content);
        if (content != null) {
            content.setOnClickListener(new CheckToggleListener(this));
        }
    }
}
