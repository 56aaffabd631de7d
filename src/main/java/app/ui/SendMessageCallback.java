/*
 * Finishes the compose screen when a send succeeds, and otherwise returns it to an editable state
 * with the error shown. Both callbacks first drop their call from the owner's pending calls, which
 * they reach through NewMessageActivityBase.getPendingCalls. stopSending undoes the sending state:
 * the loading view, the orientation lock and the sending flag.
 */
package app.ui;

import app.util.DialogUtils;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.network.model.NewMessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to sendMessage. Every outcome first removes the call from the pending set.
 * Success ends the compose screen; an error undoes the sending state and shows the error.
 */
public class SendMessageCallback implements Callback<NewMessageResponse> {

    public final NewMessageActivityBase owner;
    public final VisibilityController loadingController;

    public SendMessageCallback(NewMessageActivityBase owner, VisibilityController loadingController) {
        this.owner = owner;
        this.loadingController = loadingController;
    }

    @Override
    public void onResponse(Call<NewMessageResponse> call, Response<NewMessageResponse> response) {
        NewMessageActivityBase.getPendingCalls(owner).remove(call);

        if (response.isSuccessful()) {
            // The loading view is not hidden on this path, since the screen closes.
            owner.finish();
        } else {
            // Error status codes arrive here, not in onFailure.
            stopSending();
            DialogUtils.showResponseError(owner, response);
        }
    }

    @Override
    public void onFailure(Call<NewMessageResponse> call, Throwable t) {
        // Retrofit calls this when no response arrived or the response could not be processed.
        NewMessageActivityBase.getPendingCalls(owner).remove(call);

        stopSending();
        DialogUtils.showThrowableError(owner, t);
    }

    /**
     * Hides the loading view, unlocks the orientation and enables the send item again.
     */
    public final void stopSending() {
        loadingController.hideAll();
        owner.setOrientationLocked(false);
        // The flag is cleared before invalidateOptionsMenu, so the rebuilt menu reads the new
        // value.
        owner.sending = false;
        owner.invalidateOptionsMenu();
    }
}
