/*
 * Runs the name search for UserAdapter. performFiltering builds a new list from allUsers and keeps
 * its sorted order. publishResults installs that list as the shown users list and refreshes.
 * Nothing is sent to the selection listener, since filtering changes only which rows are visible.
 */
package app.message.adapter;

import common.text.format.UserNameFormatter;

import android.text.TextUtils;
import android.widget.Filter;

import com.pelrilio.imxmessages.model.User;

import java.util.ArrayList;

/**
 * Filter for the user list.
 *
 * @see UserAdapter
 */
public class UserFilter extends Filter {
    public final UserAdapter adapter;

    public UserFilter(UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence query) {
        FilterResults filteredResults = new FilterResults();
        // A new list is built even for an empty query, so after the first pass users is no longer
        // the same object as allUsers. From then on, removals must touch both lists.
        ArrayList<User> filteredList = new ArrayList<>();
        // Get and filter the original list of users for a match, if needed.
        if (TextUtils.isEmpty(query)) {
            // If we have no query, we include the original list of items.
            filteredList.addAll(adapter.allUsers);
        } else {
            // If we have a query, filter the list of users by first name, last name and display
            // name for a match, ignoring case.
            String filterQuery = query.toString().toLowerCase();
            for (User user : adapter.allUsers) {
                // The formatted display name is checked as well as the first and last names. First
                // and last names are lowercased without a null check, so every user must have both
                // set.
                String name = UserNameFormatter.getDisplayName(adapter.activity, user);
                if (user.getFirstName().toLowerCase().contains(filterQuery)
                        || user.getLastName().toLowerCase().contains(filterQuery)
                        || name.toLowerCase().contains(filterQuery)) {
                    // The user matched the query.  Add to our filtered list.
                    filteredList.add(user);
                }
            }
        }
        filteredResults.values = filteredList; // Update the filtered results.
        return filteredResults;
    }

    /**
     * Runs after performFiltering. It replaces only the shown list, so allUsers and the selection
     * are untouched.
     */
    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Update the list of users to reflect any filtering done.
        adapter.users = (ArrayList<User>) filterResults.values;
        // Notify the dataset that it has changed.
        adapter.notifyDataSetChanged();
    }
}
