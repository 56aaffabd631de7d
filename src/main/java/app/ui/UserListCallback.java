/*
 * Handles the user list request for RecipientSelectActivity: on success it stores the users and
 * refreshes the screen, and on an error status or a failed call it shows an error dialog.
 */
package app.ui;

import app.util.DialogUtils;

import com.pelrilio.imxmessages.model.UserList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListCallback implements Callback<UserList> {
    public final RecipientSelectActivity activity;

    public UserListCallback(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserList> call, Response<UserList> response) {
        if (response.isSuccessful()) {
            // Users must be set before initSelectedIds, which runs before the title, menu and
            // list refresh.
            activity.users = response.body().getUsers();
            activity.initSelectedIds();

            activity.updateTitle();
            activity.invalidateOptionsMenu();
            activity.showRecipients();

        } else {
            DialogUtils.showResponseErrorDialog(activity, response);
        }
    }

    @Override
    public void onFailure(Call<UserList> call, Throwable t) {
        // Retrofit calls this when no HTTP response was obtained, for example on a network error;
        // error status codes go to onResponse instead.
        DialogUtils.showThrowableErrorDialog(activity, t);
    }
}
