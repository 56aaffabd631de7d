/*
 * Handles the template list request for TemplatePickerActivity. Success hands the templates to
 * applyTemplates, an error response shows a response error dialog, and a network failure shows a
 * throwable dialog. Every path ends by making templateList the visible view.
 */
package app.ui;

import com.pelrilio.imxmessages.model.TemplateList;

import app.util.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateCallback implements Callback<TemplateList> {
    public final TemplatePickerActivity screen;

    public TemplateCallback(TemplatePickerActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onFailure(Call<TemplateList> call, Throwable error) {
        DialogUtils.showThrowableErrorDialog(screen, error);
        // After a failure the list view is still made visible, so the loading state ends.
        TemplatePickerActivity.getListVisibility(screen).setVisibleView(screen.templateList);
    }

    @Override
    public void onResponse(Call<TemplateList> call, Response<TemplateList> response) {
        if (response.isSuccessful()) {
            // On success the body is assumed non-null and is read without a check.
            TemplatePickerActivity.applyTemplates(screen, response.body().getTemplates());
        } else {
            DialogUtils.showResponseErrorDialog(screen, response);
        }
        TemplatePickerActivity.getListVisibility(screen).setVisibleView(screen.templateList);
    }
}
