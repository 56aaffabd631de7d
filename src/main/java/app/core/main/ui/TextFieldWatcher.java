/*
 * Forwards each finished edit of one text view to the activity, passing the view along so one
 * activity handler can serve several fields. Only afterTextChanged reacts; the before and during
 * callbacks stay empty.
 */
package app.core.main.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.ui.ResponseOptionActivity;

/**
 * Hands each finished change of the text view to the activity's onTextChanged.
 */
public class TextFieldWatcher implements TextWatcher {
    public final ResponseOptionActivity activity;
    public final TextView textView;

    public TextFieldWatcher(ResponseOptionActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is the field's text after the edit has been applied.
        activity.onTextChanged(textView, s);
    }
}
