/*
 * Item adapter binding ResponseOption values to ResponseOptionView rows. Its constructor keeps
 * nothing from the activity it receives.
 */
package app.ui;

import app.ui.binding.ItemAdapter;
import app.message.widget.ResponseOptionView;

import com.pelrilio.imxmessages.model.ResponseOption;

public class ResponseOptionAdapter extends ItemAdapter<ResponseOption, ResponseOptionView> {

    public ResponseOptionAdapter(ResponseOptionsEditorActivity activity) {
    }
}
