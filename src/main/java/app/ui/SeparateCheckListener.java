/*
 * Stores the state of a separate-sending switch in the flag chosen by the row's tag, then sends
 * the result again.
 */
package app.ui;

import android.widget.CompoundButton;

import com.pelrilio.imxmessages.model.Method;

public class SeparateCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DeliveryMethodsActivity activity;

    public SeparateCheckListener(DeliveryMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be an Integer method id; the activity tags voiceRow with the phone id and
        // separateRow with the text-message id.
        int type = (int) buttonView.getTag();
        if (type == Method.ID_PHONE) {
            activity.separateVoice = isChecked;
        }
        if (type == Method.ID_TEXT_MESSAGE) {
            activity.separateShort = isChecked;
        }

        activity.sendResult();
    }
}
