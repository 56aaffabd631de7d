/*
 * Shows a value with an optional tinted check mark. setValue writes the text, then sets or clears
 * the image according to the selected flag.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DrawableTinter;

import com.pelrilio.imxmessages.R;

/**
 * Layout for a value and a check image.
 */
public class CheckImageOnlyItem extends FrameLayout {
    /**
     * No code here assigns these fields, so they must be set from outside before setValue is
     * called.
     */
    public TextView valueText;
    public View content;
    public ImageView checkImage;

    public CheckImageOnlyItem(Context context) {
        super(context);
    }

    public void setValue(String value, boolean selected) {
        valueText.setText(value);
        // A false selected clears the image, so a reused row keeps no earlier mark.
        checkImage.setImageDrawable(
                selected ? DrawableTinter.getTintedDrawable(R.drawable.ic_check_24dp) : null);
    }
}
