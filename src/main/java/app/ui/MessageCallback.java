/*
 * Retrofit callback that loads one message into DeliveryResultsActivity. On success it stores the
 * body, redraws the results and sets an OK result carrying the message; error responses and
 * failures show an error dialog instead. Loading indicators are hidden on every path.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import app.util.DialogUtils;

import com.pelrilio.imxmessages.model.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageCallback implements Callback<Message> {
    public final DeliveryResultsActivity activity;

    public MessageCallback(DeliveryResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Message> call, Throwable t) {
        DialogUtils.showThrowableError(activity, t);
        DeliveryResultsActivity.getLoadingHelper(activity).hideAll();
    }

    @Override
    public void onResponse(Call<Message> call, Response<Message> response) {
        if (response.isSuccessful()) {
            activity.message = response.body();
            activity.populateResults();
            Intent data = new Intent();
            data.putExtra("RESULT_MESSAGE", activity.message);
            // The result is set without finishing, so the caller receives the message whenever
            // this screen closes.
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            DialogUtils.showResponseError(activity, response);
        }
        DeliveryResultsActivity.getLoadingHelper(activity).hideAll();
    }
}
