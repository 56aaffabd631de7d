/*
 * Click listener for the response option rows. It reads the ResponseOption stored as the row's tag
 * and records it as the activity's selection. It then sends the respond request for the message
 * and shows the anchor view as a loading overlay until RespondCallback restores the views.
 */
package app.ui;

import android.view.View;

import app.util.VisibilityController;

import com.pelrilio.imxmessages.model.ResponseOption;
import com.pelrilio.imxmessages.network.model.RespondRequest;

import java.util.Arrays;

public class OptionClickListener implements View.OnClickListener {
    public final ResponseOptionsActivity activity;

    public OptionClickListener(ResponseOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The selection must be set before the request, because RespondCallback reads it back to
        // build the result and offer the call.
        activity.setSelectedOption((ResponseOption) view.getTag());
        activity.networkManager.apiService().respondInboxMessage(activity.message.getMessageId(),
                new RespondRequest(activity.getSelectedOption().getResponseOptionId())).enqueue(activity.getRespondCallback());

        VisibilityController loadingOverlay = new VisibilityController();
        loadingOverlay.views.addAll(Arrays.asList(activity.anchorView));
        activity.setLoadingOverlay(loadingOverlay);
        activity.getLoadingOverlay().setVisibleView(activity.anchorView);
    }
}
