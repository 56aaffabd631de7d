/*
 * Form for editing one response option's text and its optional call bridge phone number.
 * populateFields fills both fields from responseOption and sets their length limits. Done or Enter
 * runs saveResponseOption, which validates the input and returns the edited option under
 * RESULT_RESPONSE_OPTION. responseOption must be set before populateFields runs.
 */
package app.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.util.DialogUtils;
import app.util.PhoneNumberFormatter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.ResponseOption;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.UiThread;

@EActivity
public class ResponseOptionActivity extends BaseActivity {
    public EditText textField;
    public EditText phoneField;

    /**
     * Must be non-null before populateFields. ensureResponseOption creates an empty one when it is
     * missing.
     */
    public ResponseOption responseOption;
    /**
     * Texts of the other options, used to reject duplicates. It must be non-null when saving.
     */
    public ArrayList<String> existingTexts;
    public boolean updating = false;

    @AfterViews
    public void populateFields() {
        textField.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(100) });
        textField.setText(responseOption.getResponseOptionText());

        phoneField.setText(responseOption.getResponseOptionCallBridge());
        textField.setSelection(textField.getText().toString().length());
        // This limit is set after setText, so a longer stored number stays in the field until it
        // is edited.
        phoneField.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(26) });
    }

    @UiThread
    @EditorAction(resName = "edRequiredField")
    public void onEditorDone(int actionId, KeyEvent event) {
        // Matches the IME Done action or an Enter key-down. The event may be null, so it is
        // checked before use.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            saveResponseOption();
        }
    }

    public void ensureResponseOption() {
        if (responseOption == null) {
            responseOption = new ResponseOption();
        }
    }

    @Click
    public void cancelEdit() {
        // Cancel still returns RESULT_OK, but without the option extra.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Checks run in order: non-empty trimmed text, text not used by another option ignoring case,
     * and a phone number that formats or is empty. For example, ' Yes ' is rejected when 'yes'
     * exists. The first failure shows a dialog and stops the save.
     */
    public void saveResponseOption() {
        final String optionText = textField.getText().toString().trim();

        if (TextUtils.isEmpty(optionText)) {
            DialogUtils.showErrorMessage(this, getString(R.string.error_is_required, getString(R.string.response_option)));
            return;
        }

        for (String text : existingTexts) {
            if (optionText.toLowerCase().equals(text.toLowerCase())) {
                DialogUtils.showErrorMessage(this, getString(R.string.error_is_already_used, optionText));
                return;
            }
        }

        // formatPhoneNumber edits the field's text in place, so a valid number is stored in its
        // formatted form.
        if (!PhoneNumberFormatter.formatPhoneNumber(phoneField.getText()) && !TextUtils.isEmpty(phoneField.getText())) {
            DialogUtils.showErrorMessage(this, getString(R.string.invalid_phone_number));
            return;
        }

        responseOption.setResponseOptionText(optionText);
        responseOption.setResponseOptionCallBridge(phoneField.getText().toString());

        final Intent intent = new Intent();
        intent.putExtra("RESULT_RESPONSE_OPTION", responseOption);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(R.string.response_option);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_clear_24dp);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Reformats the phone text in place as it changes.
     */
    public void onTextChanged(final TextView view, final Editable editable) {
        // Guards against re-entry while the formatter edits the text
        if (updating)return;
        updating = true;
        PhoneNumberFormatter.formatPhoneNumber(editable);
        updating = false;
    }
}
