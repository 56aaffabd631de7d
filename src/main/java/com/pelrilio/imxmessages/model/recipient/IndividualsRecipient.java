/*
 * Represents a recipient made of users picked one at a time and held in memory, so load does
 * nothing and isLoaded is always true. Selected ids are derived from users on each call, and
 * setSelectedUserIds has no effect. addSelectedUser raises a one-shot animation flag for each user
 * added after the first. shouldAnimate reports that flag once and then clears it.
 */
package com.pelrilio.imxmessages.model.recipient;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Group;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.io.Serializable;
import java.util.ArrayList;

public class IndividualsRecipient implements Recipient, Serializable {

    public ArrayList<User> users = new ArrayList<>();
    public boolean shouldAnimate = false;

    /**
     * Example: the first user added leaves the flag false, and the second sets it true.
     */
    public void addSelectedUser(User user) {
        // should animate if not first
        if (users.size() > 0) {
            shouldAnimate = true;
        }
        users.add(user);
    }

    @Override
    public void load(RecipientUsersLoadedListener listener, NetworkManager networkManager) {
        // Nothing to load here, members are already set
    }

    @Override
    public String getLoadingError() {
        return null;
    }

    @Override
    public ArrayList<User> getUsers() {
        return users;
    }

    @Override
    public String getDisplayName() {
        // One user shows a name built from last and first name. Zero or several users show the
        // count, so three users fill individuals_format with 3.
        if (users.size() == 1) {
            User user = users.get(0);
            return MessagesApplication_.instance.getString(R.string.search_name_format, user.getLastName(), user.getFirstName());
        }
        return MessagesApplication_.instance.getString(R.string.individuals_format, users.size());
    }

    @Override
    public String getSimpleName() {
        return MessagesApplication_.instance.getString(R.string.individuals);
    }

    @Override
    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    @Override
    public ArrayList<Integer> getSelectedUserIds() {
        // A new list is built on every call, so changes to the returned list never reach users.
        ArrayList<Integer> userIds = new ArrayList<>();
        for (User user : users) {
            userIds.add(user.getUserId());
        }
        return userIds;
    }

    @Override
    public void setSelectedUserIds(ArrayList<Integer> selectedUserIds) {
        // Nothing to set - selected users are already set
    }

    @Override
    public boolean hasEditAction() {
        // Editing is offered only when two or more users are picked.
        return users.size() > 1;
    }

    @Override
    public boolean shouldAnimate() {
        // Reading the flag resets it, so a second call returns false until another user is added.
        boolean doAnimation = shouldAnimate;
        shouldAnimate = false;
        return doAnimation;
    }

    @Override
    public boolean isEmpty() {
        return users.isEmpty();
    }

    @Override
    public boolean containsUser(User user) {
        for (User containedUser : users) {
            // Compares user ids rather than objects, so a separate User instance for the same
            // person still matches.
            if (containedUser.getUserId() == user.getUserId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsGroup(Group group) {
        return false;
    }

    @Override
    public boolean containsOrg(Org org) {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }
}
