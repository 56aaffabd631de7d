/*
 * Screen for editing one text value. It is set up from fields for the label, hint, prefill, helper
 * text, length limits and line mode, and it returns the trimmed text as the RESULT_STRING extra
 * with RESULT_OK. setupInput applies those fields to the views. handleEditorAction lets Enter or
 * the IME done action submit in single-line mode. submitText checks the length limits, shows an
 * error dialog if one fails, and finishes only when both pass.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrilio.imxmessages.R;

public class TextEntryActivity extends BaseActivity {

	public String itemLabel;
	
	/**
	 * Zero means no upper limit and no character counter.
	 */
	public int maxLength;

	public String hint;

	public String prefill;

	public String subtitle;

	/**
	 * Zero or less means any length, including empty, passes.
	 */
	public int minLength;

	public boolean singleLine;

	public boolean counterEnabled;

	public TextInputLayout inputLayout;

	public EditText editText;

	public TextView helperText;

	@Override
	public void configureActionBar(ActionBar actionBar) {
		super.configureActionBar(actionBar);

		actionBar.setTitle(itemLabel);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_clear_24dp);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_text_input, menu);
		return true;
	}

	public void setupInput () {
		editText.setHint(hint);

		// Enable single line if necessary
		if (singleLine) {
			editText.setSingleLine(true);
			editText.setLines(1);
		}

		// Appending rather than setting text leaves the cursor after the prefilled value.
		if (!TextUtils.isEmpty(prefill)) {
			editText.append(prefill);
		}

		helperText.setText(subtitle);

		// The counter appears only with a nonzero maximum and counterEnabled; a maximum with
		// counterEnabled false is still enforced at submit.
		if (maxLength != 0 && counterEnabled) {
			inputLayout.setCounterMaxLength(maxLength);
			inputLayout.setCounterEnabled(true);
		}

		// Posting the focus request makes it run after the view has been laid out.
		editText.post(() -> editText.requestFocus());
	}

	/**
	 * Only single-line mode submits from the keyboard, on a key event for Enter or the IME done
	 * action; multi-line mode returns false so Enter inserts a newline.
	 */
	public boolean handleEditorAction(int actionId, KeyEvent event) {
		if (singleLine) {
			if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
					|| actionId == EditorInfo.IME_ACTION_DONE) {

				submitText();

				return true;
			}
		}

		return false;
	}

	public void submitText() {
		// Trimming happens before the length checks, so with minLength 3 the input "  ab " becomes
		// "ab" of length 2 and fails.
		String input = editText.getText().toString().trim();

		// If min length exists, check it
		if (input.length() < minLength) {
			// minLength chooses the plural form and is also a format argument after the label.
			String errorText = getResources().getQuantityString(R.plurals.minimum_char_count_error,
					minLength, itemLabel, minLength);

			DialogUtils.showErrorMessage(TextEntryActivity.this, errorText);

			return;
		}

		// If max length exists, check it
		if (maxLength != 0
				&& input.length() > maxLength) {

			String errorText = getResources().getString(R.string.maximum_char_count_error,
					itemLabel, maxLength);

			DialogUtils.showErrorMessage(TextEntryActivity.this, errorText);

			return;
		}

		// The trimmed text, not the raw field contents, is what the caller receives.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("RESULT_STRING", input);
		setResult(RESULT_OK, resultIntent);

		finish();
	}

}
