/*
 * Shows a list of strings as check rows and ticks the one equal to selectedItem, rebinding every
 * row on each call.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.message.widget.CheckableItemView;
import app.message.widget.CheckImageOnlyItem;

import java.util.List;

/**
 * Adapter for displaying a list of strings with a check state for the currently selected string.
 */
public class StringAdapter extends BaseAdapter {
    public List<String> items;
    public Context context;
    public String selectedItem;

    public StringAdapter(List<String> items, Context context, String selectedItem) {
        this.items = items;
        this.context = context;
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are string hash codes, so equal strings share an id and different strings can share
        // one too.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckImageOnlyItem item;
        if (convertView == null) {
            item = CheckableItemView.create(context);
        } else {
            // We already have a view, so use it instead of creating a new one.
            item = (CheckImageOnlyItem) convertView;
        }

        // Get the string at the current position.
        String itemText = items.get(position);

        // Determine if the item is the selected item.
        boolean selected = !TextUtils.isEmpty(selectedItem) && selectedItem.equals(itemText);
        // A null or empty selectedItem ticks no row, not even an empty string in the list. The
        // comparison is exact and case-sensitive.
        item.setValue(itemText, selected);
        return item;
    }
}
