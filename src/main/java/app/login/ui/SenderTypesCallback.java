/*
 * Handles the sender-type reply in login. On success it writes the reply as JSON into the senders
 * preference and calls checkFingerprint. On failure or an unsuccessful response it shows an error,
 * clears the password and hides progress.
 */
package app.login.ui;

import app.message.di.UserPreferences;
import app.util.DialogUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelrilio.imxmessages.model.SenderTypeList;

import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SenderTypesCallback implements Callback<SenderTypeList> {

    public final BaseLoginFormFragment fragment;

    public SenderTypesCallback(BaseLoginFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<SenderTypeList> call, Throwable t) {
        // A reply that arrives after the activity is gone or finishing touches nothing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        DialogUtils.showThrowableError(fragment.getActivity(), t);
        fragment.passwordField.getText().clear();
        fragment.hideProgress();
    }

    @Override
    public void onResponse(Call<SenderTypeList> call, Response<SenderTypeList> response) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (response.isSuccessful()) {
            UserPreferences.Editor editor = fragment.preferences.getEditor();
            StringPrefEditorField<UserPreferences.Editor> sendersJson = editor.getSendersJsonPref();

            String jsonInString = null;
            // Null arguments make Jackson use its default factory, serializer provider and
            // deserialization context.
            ObjectMapper mapper = new ObjectMapper(null, null, null);
            try {
                // If serialization throws, the exception is only printed and jsonInString stays
                // null. The write and checkFingerprint still follow.
                jsonInString = mapper.writeValueAsString(response.body());
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            // Put and apply go through the same editor, and apply writes asynchronously.
            sendersJson.put(jsonInString).apply();
            // checkFingerprint runs only on a successful response and after the write.
            BaseLoginFormFragment.callCheckFingerprint(fragment);
        }
        else {
            // Here a response arrived but was not successful, so the message is built from the
            // response rather than from a Throwable.
            DialogUtils.showResponseError(fragment.getActivity(), response);
            fragment.passwordField.getText().clear();
            fragment.hideProgress();
        }
    }
}
