/*
 * Switch row with a title, an optional subtitle, a switch and a divider. onFinishInflate inflates
 * R.layout.view_item_switch and binds the views, and the row's methods all use those views, so
 * they need it to have run first. setEnabled and setTag copy their value onto the switch, so the
 * switch follows the row.
 */
package app.message.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelrilio.imxmessages.R;

public class SwitchItemBase extends FrameLayout {
    public TextView titleText;
    public TextView subtitleText;
    public SwitchCompat switchView;
    public View divider;

    public SwitchItemBase(Context context) {
        super(context);
    }

    public SwitchItemBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItemBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.view_item_switch, this);
        // The title and subtitle bind to the ids valueText and subValueText.
        titleText = findViewById(R.id.valueText);
        subtitleText = findViewById(R.id.subValueText);
        switchView = findViewById(R.id.switchView);
        divider = findViewById(R.id.divider);
        // A tap anywhere on the row flips the switch.
        setOnClickListener(new SwitchClickListener(this));
    }

    public void toggle() {
        // Taps and direct calls alike are ignored while the row is disabled.
        if (isEnabled()) {
            switchView.toggle();
        }
    }

    public void setValues(String title, CharSequence subtitle, boolean value,
                          CompoundButton.OnCheckedChangeListener listener) {
        titleText.setText(title);
        subtitleText.setText(subtitle);
        subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        // The listener of an earlier call is dropped first, so it does not see the new value.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(value);
        // The listener is set after setChecked, so this listener does not fire for the initial
        // value.
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setDividerEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        divider.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The switch is updated before the row, and toggle checks the row's own enabled state.
        switchView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public void setTag(Object tag) {
        // Copying the tag lets an OnCheckedChangeListener read it from the switch that it receives
        // as buttonView.
        switchView.setTag(tag);
        super.setTag(tag);
    }
}
