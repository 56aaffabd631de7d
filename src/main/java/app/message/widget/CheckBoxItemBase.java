/*
 * Holds the label and checkbox of a checkbox row; both stay null until a subclass binds them after
 * inflating its layout.
 */
package app.message.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CheckBoxItemBase extends FrameLayout {
    public TextView valueText;
    public CheckBox checkBox;

    public CheckBoxItemBase(Context context) {
        super(context);
    }
}
