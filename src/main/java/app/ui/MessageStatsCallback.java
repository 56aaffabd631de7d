/*
 * Receives the refreshed Message for MessageStatsActivity. On success it replaces the activity's
 * message, redraws the statistics and sets RESULT_OK with the message under RESULT_MESSAGE. On an
 * error reply or a failure it shows an error. In every case the loading indicator is hidden.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import app.util.DialogUtils;

import com.pelrilio.imxmessages.model.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the refreshed message from fetchResponses.
 */
public class MessageStatsCallback implements Callback<Message> {
    public final MessageStatsActivity activity;

    public MessageStatsCallback(MessageStatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Message> call, Response<Message> response) {
        if (response.isSuccessful()) {
            // The server copy replaces the local message completely.
            activity.message = response.body();

            // Runs after the assignment, so the statistics are drawn from the new message.
            activity.showStatistics();

            Intent result = new Intent();
            result.putExtra("RESULT_MESSAGE", activity.message);
            // The caller receives the refreshed message, not the one it passed in.
            activity.setResult(Activity.RESULT_OK, result);

        } else {
            // On an error reply the activity's result is left as it was.
            DialogUtils.showResponseError(activity, response);
        }

        // The loading view is hidden after both success and error.
        activity.loadingIndicator.hideAll();
    }

    @Override
    public void onFailure(Call<Message> call, Throwable t) {
        // A failure changes neither the message nor the result.
        DialogUtils.showThrowableError(activity, t);
        // The loading view is also hidden on network failure.
        activity.loadingIndicator.hideAll();
    }
}
