/*
 * Row that shows either a title alone, or a title and a value side by side. onFinishInflate
 * inflates R.layout.view_text_item and binds three text views, and setTexts then picks which of
 * them appear.
 */
package app.message.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;

/**
 * Shows the title alone when the value is empty, otherwise the title and the
 * value in two separate text views.
 */
public class TextItemView extends FrameLayout {
    public TextView titleText;
    public TextView leftText;
    public TextView rightText;

    public TextItemView(Context context) {
        super(context);
    }

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.view_text_item, this);
        // The title binds to primaryNameText and leftText binds to floatingNameText.
        titleText = findViewById(R.id.primaryNameText);
        leftText = findViewById(R.id.floatingNameText);
        rightText = findViewById(R.id.valueText);
    }

    public void setTexts(String title, String value) {
        // A null or empty value shows only titleText; for example, setTexts("Name", "") shows Name
        // alone.
        if (TextUtils.isEmpty(value)) {
            titleText.setText(title);
            leftText.setText("");
            rightText.setText("");
            titleText.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden views in the layout, so they still take
            // space.
            leftText.setVisibility(INVISIBLE);
            rightText.setVisibility(INVISIBLE);
        } else {
            // With a value, for example ("Name", "42"), the title moves to leftText and 42 goes to
            // rightText.
            titleText.setText("");
            leftText.setText(title);
            rightText.setText(value);
            titleText.setVisibility(INVISIBLE);
            leftText.setVisibility(VISIBLE);
            rightText.setVisibility(VISIBLE);
        }
    }
}
