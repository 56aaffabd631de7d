/*
 * Handles the user reply in login. A successful response stores the user on the fragment and
 * starts the next request, getSenderTypes, using the fragment's sender-type callback. A network
 * failure or an unsuccessful response shows an error, clears the password field and hides
 * progress, which ends the chain.
 */
package app.login.ui;

import app.util.DialogUtils;

import com.pelrilio.imxmessages.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCallback implements Callback<User> {

    public final BaseLoginFormFragment fragment;

    public UserCallback(BaseLoginFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        // As in onResponse, a failure that arrives after the user left the screen touches nothing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        DialogUtils.showThrowableError(fragment.getActivity(), t);
        fragment.passwordField.getText().clear();
        fragment.hideProgress();
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (response.isSuccessful()) {
            BaseLoginFormFragment.setUser(fragment, response.body());
            // The next step starts only after the user is stored, so its reply can rely on the
            // user being set.
            fragment.networkManager.apiService().getSenderTypes().enqueue(BaseLoginFormFragment.getSenderTypeCallback(fragment));
        }
        else {
            DialogUtils.showResponseError(fragment.getActivity(), response);
            fragment.passwordField.getText().clear();
            fragment.hideProgress();
        }
    }
}
