/*
 * Lists users, sorted by UserNameFormatter.compare, in one of two row styles chosen by removable.
 * Delete rows drop a user from the list; check-box rows add or remove the user's id in
 * selectedUserIds. UserFilter swaps the shown users list, while allUsers keeps the full one. Every
 * change goes to the listener with the full user list and the selection list, so the caller sees
 * the whole state and not just the shown rows.
 */
package app.message.adapter;

import common.text.format.UserNameFormatter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import app.message.widget.CheckBoxItem;
import app.message.widget.CheckBoxItemBase;
import app.message.widget.CheckImageOnlyItem;
import app.message.widget.CheckableItemView;
import app.util.DrawableTinter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.User;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for the users list.  Supports filtering of the users as well via {@link Filterable}.
 *
 * @see UserFilter
 */
public class UserAdapter extends BaseAdapter implements Filterable {
    public ArrayList<User> users;
    public ArrayList<User> allUsers;
    /**
     * Holds the list the caller passed in. Check changes edit this same list in place.
     */
    public ArrayList<Integer> selectedUserIds;
    public Activity activity;
    public boolean removable;
    public OnSelectionChangedListener listener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<User> newUserList, ArrayList<Integer> newSelectionList);
    }

    public UserAdapter(ArrayList<User> users, ArrayList<Integer> selection, boolean removable,
                       Activity activity, OnSelectionChangedListener listener) {
        this.users = users;
        selectedUserIds = selection;
        this.activity = activity;
        this.removable = removable;
        this.listener = listener;
        // Sort the list of users.
        Collections.sort(users, (u1, u2) -> UserNameFormatter.compare(activity,u1,u2));
        // Both lists start as the sorted list.  The displayed list (users) is replaced by the
        // filter, while allUsers keeps the full list that the filter searches.
        allUsers = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are user ids, so an id stays with its user when filtering shifts positions.
        return users.get(position).getUserId();
    }

    @Override
    public Filter getFilter() {
        return new UserFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (removable) {
            CheckImageOnlyItem item;
            if (convertView == null) {
                item = CheckableItemView.create(activity);
            } else {
                // We already have a view, so use it instead of creating a new one.
                item = (CheckImageOnlyItem) convertView;
            }

            // Get the user at the current position.
            User user = users.get(position);

            // Set the user's name.
            String name = activity.getString(R.string.search_name_format, user.getLastName(),
                    user.getFirstName());

            // Create the listener that removes the user.
            View.OnClickListener removeListener = v -> {
                // Until the first filter pass, users and allUsers are the same list, so the second
                // remove finds nothing. After filtering they differ, and the user leaves both
                // lists. The selection list is passed on unchanged.
                users.remove(user);
                allUsers.remove(user);
                notifyDataSetChanged();
                this.listener.onSelectionChanged(allUsers, selectedUserIds);
            };

            // Create the delete image.
            Drawable deleteIcon = DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_delete,
                    activity.getResources().getColor(R.color.red));

            // Populate the item.
            item.valueText.setText(name);
            item.content.setClickable(true);
            item.checkImage.setImageDrawable(deleteIcon);
            // The click handler is replaced on every bind, so a recycled row removes the user it
            // now shows.
            item.checkImage.setOnClickListener(removeListener);
            return item;
        } else {
            CheckBoxItemBase item;
            if (convertView == null) {
                item = CheckBoxItem.create(activity);
            } else {
                // We already have a view, so use it instead of creating a new one.
                item = (CheckBoxItemBase) convertView;
            }

            // Get the user at the current position.
            User user = users.get(position);

            // Set the user's name.
            String name = activity.getString(R.string.search_name_format, user.getLastName(),
                    user.getFirstName());

            // Determine if the user is checked.
            boolean checked = selectedUserIds.contains(user.getUserId());

            // Create the listener for check changes.
            CompoundButton.OnCheckedChangeListener checkListener = (buttonView, isChecked) -> {
                if (isChecked) {
                    selectedUserIds.add(user.getUserId());
                } else {
                    // Integer.valueOf makes this remove by value. The plain int overload would
                    // treat the id as an index.
                    selectedUserIds.remove(Integer.valueOf(user.getUserId()));
                }
                this.listener.onSelectionChanged(allUsers, selectedUserIds);
            };

            // Populate the item.
            item.valueText.setText(name);
            // The old handler is cleared first. Otherwise setChecked on a recycled row would fire
            // the previous user's handler and change the selection.
            item.checkBox.setOnCheckedChangeListener(null);
            item.checkBox.setChecked(checked);
            item.checkBox.setOnCheckedChangeListener(checkListener);
            return item;
        }
    }
}
