/*
 * Handles the server's answer to a chosen response option. On success it returns the option id as
 * the activity result, marks the option as selected on the message and redraws the rows. If the
 * option has a call bridge number, it then asks whether to call; otherwise it closes the screen.
 * Failures and error responses are shown in dialogs, and every path restores the views the loading
 * overlay hid.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import app.util.DialogUtils;
import app.util.PhoneNumberFormatter;

import com.pelrilio.imxmessages.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RespondCallback implements Callback<String> {
    public final ResponseOptionsActivity activity;

    public RespondCallback(ResponseOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        DialogUtils.showThrowableError(activity, t);
        activity.getLoadingOverlay().setVisibleViews();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            final Intent intent = new Intent();
            intent.putExtra(ResponseOptionsActivity.RESULT_RESPONSE_ID_KEY, activity.getSelectedOption().getResponseOptionId());
            activity.setResult(Activity.RESULT_OK, intent);

            // The message is updated before renderOptions, so the redraw checks the new option.
            activity.message.setSelectedResponseOptionId(activity.getSelectedOption().getResponseOptionId());

            activity.renderOptions();

            if (!TextUtils.isEmpty(activity.getSelectedOption().getResponseOptionCallBridge())) {
                // The number is formatted in an Editable copy. If formatting fails, the raw stored
                // number is shown instead.
                final Editable editable = new Editable.Factory().newEditable(activity.getSelectedOption().getResponseOptionCallBridge());

                String callBridge;
                if (PhoneNumberFormatter.formatPhoneNumber(editable)) {
                    callBridge = editable.toString();
                } else {
                    callBridge = activity.getSelectedOption().getResponseOptionCallBridge();
                }

                DialogUtils.showCustomConfirmDialog(activity, "", activity.getString(R.string.call_now, callBridge), activity.getString(R.string.call), activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button leads to the permission check and call. Cancel
                        // leaves the screen open.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            activity.checkCallPermission();
                        }
                    }
                });
            } else {
                activity.finish();
            }
        } else {
            DialogUtils.showResponseError(activity, response);
        }

        activity.getLoadingOverlay().setVisibleViews();
    }
}
