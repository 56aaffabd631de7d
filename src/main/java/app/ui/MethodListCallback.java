/*
 * Retrofit callback for loading the sender's available delivery methods on a
 * NewMessageActivityBase. Each completed call is removed from the owner's pending set. A
 * successful body is stored in the sender cache, and if a request is present the delivery methods
 * are refreshed and the message, response-option and delivery-type fields are updated. A failed
 * response or transport error cancels the other pending calls and shows one error dialog.
 */
package app.ui;

import com.pelrilio.imxmessages.model.MethodList;

import app.util.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MethodListCallback implements Callback<MethodList> {

    public final NewMessageActivityBase owner;

    public MethodListCallback(NewMessageActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<MethodList> call, Response<MethodList> response) {
        NewMessageActivityBase.getPendingCalls(owner).remove(call);

        if (response.isSuccessful()) {
            owner.senderCache.methods = response.body();

            // The request is a static field of NewMessageActivityBase; without one the methods are
            // only cached and no field is refreshed.
            if (NewMessageActivityBase.request != null) {
                NewMessageActivityBase.refreshDeliveryMethods(owner);

                owner.updateMessageFields();
                owner.updateResponseOptionsField();
                owner.updateDeliveryTypeField();
            }
        } else {
            // Cancelling the rest makes their onFailure see isCanceled() and return quietly, so
            // only this error shows a dialog.
            NewMessageActivityBase.cancelPendingCalls(owner);

            DialogUtils.showResponseErrorDialog(owner, response);
        }
    }

    @Override
    public void onFailure(Call<MethodList> call, Throwable t) {
        NewMessageActivityBase.getPendingCalls(owner).remove(call);

        // Calls cancelled on purpose, including those cancelled by cancelPendingCalls, end here
        // without a dialog.
        if (call.isCanceled()) {
            return;
        }

        if (owner.isFinishing()) {
            return;
        }

        NewMessageActivityBase.cancelPendingCalls(owner);

        DialogUtils.showThrowableErrorDialog(owner, t);
    }

}
