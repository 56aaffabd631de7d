package app.login.ui;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.text.TextUtils;

import app.util.DialogUtils;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager;
import com.pelrilio.imxmessages.network.NetworkManager_;
import com.pelrilio.imxmessages.network.model.ErrorResponse;
import com.pelrilio.imxmessages.network.model.TokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the login token reply. Every error path clears the password and hides progress. On
 * success the token is handed on, followed by either a server warning or the user request.
 */
public class TokenCallback implements Callback<TokenResponse> {

    public final BaseLoginFormFragment fragment;

    public TokenCallback(BaseLoginFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<TokenResponse> call, Throwable t) {
        final FragmentActivity activity =fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

            // Distinguishes having no connection from a server that cannot be reached, so the user
            // sees the matching message.
            if (!NetworkManager.isConnected()) {
                DialogUtils.showErrorMessage(activity, fragment.getString(R.string.error_network));
            } else {
                DialogUtils.showErrorMessage(activity, fragment.getString(R.string.error_cant_connect));
            }

        // The password is cleared on every failure path, so the user must retype it.
        fragment.passwordField.getText().clear();
        fragment.hideProgress();
    }

    @Override
    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
        final Activity activity = fragment.getActivity();
        // Skips all UI work when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final TokenResponse tokenResponse = response.body();
        // A successful status with an empty body is also handled as an error.
        if (!response.isSuccessful() || tokenResponse == null) {
            final NetworkManager networkManager = NetworkManager_.getInstance_(activity);
            final ErrorResponse errorResponse = networkManager.parseErrorBody(response);
            // A server-supplied message takes precedence over the generic one. The error code
            // "app.link" sets isAppLink, and isWarning is false here but true for
            // warnings.
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                BaseLoginFormFragment.setMarketUrl(fragment, errorResponse.getErrorOpenLink());
                BaseLoginFormFragment.showDialog(fragment, errorResponse.getErrorMessage(),
                        errorResponse.getErrorOpenButtonName(), errorResponse.getErrorDismissButtonName(), false,
                        "app.link".equals(errorResponse.getErrorCode()));
            }
            else {
                DialogUtils.showErrorMessage(activity, fragment.getString(R.string.error_cant_connect));
            }
            fragment.passwordField.getText().clear();
            fragment.hideProgress();
        }
        else {
            // The token is stored before any warning is shown. The user is fetched here
            // only when there is no warning text.
            BaseLoginFormFragment.setTokenResponse(fragment, tokenResponse);
            if (!TextUtils.isEmpty(tokenResponse.getWarningMessage())) {
                BaseLoginFormFragment.setMarketUrl(fragment, tokenResponse.getWarningOpenLink());
                BaseLoginFormFragment.showDialog(fragment, tokenResponse.getWarningMessage(), tokenResponse.getWarningOpenButtonName(),
                        tokenResponse.getWarningDismissButtonName(), true, "app.link".equals(tokenResponse.getWarningCode()));
            }
            else {
                BaseLoginFormFragment.callFetchUser(fragment);
            }
        }
    }
}
