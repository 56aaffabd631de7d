package app.login.ui;

import app.message.di.UserPreferences;
import app.util.DialogUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelrilio.imxmessages.model.SenderTypeList;

import f.a.a.b.j;
import f.a.a.b.l;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the sender types as JSON under "sendersJson", then finishes login. Errors clear the
 * password and hide progress.
 */
public class SenderTypesCallback implements Callback<SenderTypeList> {

    public final BaseFragment fragment;

    public SenderTypesCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<SenderTypeList> call, Throwable t) {
        DialogUtils.showThrowableError(fragment.g(), t);
        fragment.passwordField.getText().clear();
        fragment.hideProgress();
    }

    @Override
    public void onResponse(Call<SenderTypeList> call, Response<SenderTypeList> response) {
        if (fragment.g() == null || fragment.g().isFinishing()) {
            return;
        }
        if (response.isSuccessful()) {
            UserPreferences.Editor editor = fragment.preferences.getEditor();
            l sendersJson = new l<>(editor, "sendersJson");

            final Object sendersList = response.body();
            String jsonInString = null;
            ObjectMapper mapper = new ObjectMapper(null, null, null);
            try {
                // If serialization throws, the exception is only printed and jsonInString stays
                // null. The write and finishLogin still follow.
                jsonInString = mapper.writeValueAsString(sendersList);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            j.a(((UserPreferences.Editor) sendersJson.a(jsonInString)).a);
            // finishLogin runs only on a successful response and after the write.
            fragment.finishLogin();
        }
        else {
            DialogUtils.showResponseError(fragment.g(), response);
            fragment.passwordField.getText().clear();
            fragment.hideProgress();
        }
    }
}
