package app.message.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ValueItemBase extends FrameLayout {
    public TextView valueText;
    public TextView subValueText;
    public ImageView imageView;

    public ValueItemBase(Context context) {
        super(context);
    }

    /**
     * A null or empty subValue hides the sub-value with GONE, so it takes no space. A null drawable
     * clears the image. A subclass must assign the fields first.
     */
    public void setValues(String value, CharSequence subValue, Drawable drawable) {
        valueText.setText(value);
        subValueText.setText(subValue);
        subValueText.setVisibility(TextUtils.isEmpty(subValue) ? View.GONE : View.VISIBLE);
        imageView.setImageDrawable(drawable);
    }

    public void setValueTextColor(int color) {
        valueText.setTextColor(color);
    }
}
