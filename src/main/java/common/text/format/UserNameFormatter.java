/*
 * Maps users, orgs and groups to one display string and compares by it, so mixed lists sort by
 * exactly what is shown.
 */
package common.text.format;

import android.content.Context;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Group;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.User;

/**
 * The names shown for users, orgs and groups in lists and searches.
 */
public class UserNameFormatter {

    /**
     * A user is shown as last and first name, an org or a group by its name. Never null.
     */
    public static String getDisplayName(Context context, Object item) {
        String name = null;
        if (item instanceof User) {
            User user = (User) item;
            // The format resource gets the last name as its first argument and the first name as
            // its second; how they are joined is up to search_name_format.
            name = context.getString(R.string.search_name_format, user.getLastName(),
                    user.getFirstName());
        } else if (item instanceof Org) {
            name = ((Org) item).getOrgName();
        } else if (item instanceof Group) {
            name = ((Group) item).getGroupName();
        }
        // Unknown types, a null item and a null name all become "", which compares below any
        // non-empty name.
        return name == null ? "" : name;
    }

    /**
     * Orders users, orgs and groups by their shown names, ignoring case.
     */
    public static int compare(Context context, Object first, Object second) {
        return getDisplayName(context, first).compareToIgnoreCase(getDisplayName(context, second));
    }
}
