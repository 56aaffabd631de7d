/*
 * Retrofit callback for one full template requested by TemplatePickerActivity.onTemplateSelected.
 * On success it hands the template to the new message activity through the static pendingTemplate
 * field and starts that activity. On an error response or failure it shows an error. Either way it
 * shows the template list again and makes the search item visible, undoing what onTemplateSelected
 * hid while loading.
 */
package app.ui;

import app.util.DialogUtils;

import com.pelrilio.imxmessages.activities.NewMessageActivity_;
import com.pelrilio.imxmessages.model.Template;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateFetchCallback implements Callback<Template> {

    public final TemplatePickerActivity owner;

    public TemplateFetchCallback(TemplatePickerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<Template> call, Response<Template> response) {
        // A finishing activity gets no new activity, dialog or view changes.
        if (owner.isFinishing()) {
            return;
        }

        if (response.isSuccessful()) {
            // Hold the template for sending to the new message activity
            NewMessageActivityBase.pendingTemplate = response.body();

            NewMessageActivity_.intent(owner).start();
        } else {
            DialogUtils.showResponseError(owner, response);
        }

        // This runs after both success and error, so the list is visible again when the user
        // returns from the new message screen.
        TemplatePickerActivity.getListVisibility(owner).setVisibleView(owner.templateList);

        TemplatePickerActivity.getSearchItem(owner).setVisible(true);
    }

    @Override
    public void onFailure(Call<Template> call, Throwable t) {
        // Unlike onResponse, this path does not check whether the activity is finishing.
        DialogUtils.showThrowableError(owner, t);

        TemplatePickerActivity.getListVisibility(owner).setVisibleView(owner.templateList);

        TemplatePickerActivity.getSearchItem(owner).setVisible(true);
    }

}
