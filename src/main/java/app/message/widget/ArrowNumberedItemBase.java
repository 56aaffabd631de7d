/*
 * Holds the value, count and content views of an arrow-numbered row and styles them. setValues
 * shows the row as disabled or as clickable, and indent shifts the content right. A subclass must
 * fill the fields before either method runs.
 */
package app.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DrawableTinter;

import com.pelrilio.imxmessages.R;

public class ArrowNumberedItemBase extends FrameLayout {
    public TextView valueText;
    public TextView countText;
    public View content;

    public ArrowNumberedItemBase(Context context) {
        super(context);
    }

    public void setValues(String value, int childCount, OnClickListener listener) {
        valueText.setText(value);
        // A null listener or a zero count each give the non-clickable look: hint-colored texts, no
        // click listener, and right padding as wide as the arrow icon in place of the arrow.
        if (listener == null || childCount == 0) {
            int textColor = getResources().getColor(R.color.text_color_hint);
            valueText.setTextColor(textColor);
            countText.setTextColor(textColor);
            setOnClickListener(null);
            countText.setPadding(countText.getPaddingLeft(), countText.getPaddingTop(),
                    getResources().getDimensionPixelSize(R.dimen.arrow_icon_size),
                    countText.getPaddingBottom());
        } else {
            DrawableTinter.setSelectableBackground(getContext(), this);
            setOnClickListener(listener);
            // The tinted arrow is drawn at the right end of the count text.
            countText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    DrawableTinter.getTintedDrawable(R.drawable.ic_play_arrow_12dp), null);
        }
        // Runs in both branches, so a zero count still shows 0.
        countText.setText(Integer.toString(childCount));
    }

    public void indent() {
        // Adds spacing_huge to the current left padding, so each call indents further: two calls
        // give twice the offset.
        content.setPadding(
                content.getPaddingLeft() + getResources().getDimensionPixelSize(R.dimen.spacing_huge),
                content.getPaddingTop(), content.getPaddingRight(),
                content.getPaddingBottom());
    }
}
