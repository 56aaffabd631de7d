package app.message.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DrawableTinter;

import com.pelrilio.imxmessages.R;

public class CheckImageItemBase extends FrameLayout {
    public TextView valueText;
    public TextView subValueText;
    public ImageView checkImage;

    public CheckImageItemBase(Context context) {
        super(context);
    }

    /**
     * A null or empty subValue hides the sub-value with GONE. The tinted check appears only when
     * selected. Otherwise the image is cleared, so no earlier mark remains.
     */
    public void setValues(String value, CharSequence subValue, boolean selected) {
        valueText.setText(value);
        subValueText.setText(subValue);
        subValueText.setVisibility(TextUtils.isEmpty(subValue) ? View.GONE : View.VISIBLE);
        checkImage.setImageDrawable(
                selected ? DrawableTinter.getTintedDrawable(R.drawable.ic_check_24dp) : null);
    }
}
