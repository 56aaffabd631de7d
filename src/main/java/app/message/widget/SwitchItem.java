/*
 * Concrete switch row with the three standard view constructors, so it can be built in code or
 * from XML; all of its behavior comes from SwitchItemBase.
 */
package app.message.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout for title, subtitle and a switch.
 */
public class SwitchItem extends SwitchItemBase {
    public SwitchItem(Context context) {
        super(context);
    }

    public SwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
