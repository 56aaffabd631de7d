/*
 * Click listener that flips the checkbox of the CheckBoxItem it was built with, whatever view was
 * clicked.
 */
package app.message.widget;

import android.view.View;

public class CheckToggleListener implements View.OnClickListener {
    public final CheckBoxItem checkItem;

    public CheckToggleListener(CheckBoxItem checkItem) {
        this.checkItem = checkItem;
    }

    @Override
    public void onClick(View v) {
        checkItem.checkBox.toggle();
    }
}
