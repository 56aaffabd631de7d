/*
 * Shows a list of strings under an optional title and hint. When one is chosen, it returns that
 * string as RESULT_ITEM with RESULT_OK and closes.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import app.message.adapter.StringAdapter;

import java.util.ArrayList;

/**
 * Activity that shows a list of strings
 */
public class StringListActivity extends BaseActivity {
    public String title;
    public ArrayList<String> items;
    public String hint;
    public ListView listView;

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        // A null or empty title keeps the default action bar title.
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    public void returnSelectedItem(String item) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_ITEM", item);
        setResult(RESULT_OK, intent);

        // The result is set before finish, so the caller receives the chosen item.
        finish();
    }

    public void populateList() {
        listView.setAdapter(new StringAdapter(items, this, hint));
    }
}
