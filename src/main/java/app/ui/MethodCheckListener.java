/*
 * Keeps selectedMethodIds in step with the method switches, then refreshes the separate row that
 * depends on the toggled method and sends the activity result again.
 */
package app.ui;

import android.widget.CompoundButton;

import com.pelrilio.imxmessages.model.Method;

public class MethodCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DeliveryMethodsActivity activity;

    public MethodCheckListener(DeliveryMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Method method = (Method) buttonView.getTag();

        if (isChecked) {
            activity.selectedMethodIds.add(method.getMethodId());

        } else {
            // Boxing the id makes ArrayList remove that value rather than the element at that
            // index.
            activity.selectedMethodIds.remove(Integer.valueOf(method.getMethodId()));
        }

        if (method.getMethodId() == Method.ID_PHONE) {
            activity.updateVoiceRow();
        }
        if (method.getMethodId() == Method.ID_TEXT_MESSAGE
                || method.getMethodId() == Method.ID_PAGER) {
            activity.updateSeparateRow();
        }

        activity.sendResult();
    }
}
