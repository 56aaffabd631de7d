/*
 * Represents a message recipient built from one group, whose members are fetched from the server
 * when needed. load queues a request for the group's users. Its callback replaces users, selects
 * every returned id, sets or clears loadingError, and then notifies the listener. Until users
 * holds an entry, the recipient counts as unloaded and its label uses the group's reported member
 * count. After that, the label uses the selected ids, which callers can narrow through
 * setSelectedUserIds.
 */
package com.pelrilio.imxmessages.model.recipient;

import app.util.DialogUtils;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Group;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.model.UserList;
import com.pelrilio.imxmessages.network.NetworkManager;


import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupRecipient implements Recipient, Serializable {

    public Group group;
    public ArrayList<User> users = new ArrayList<>();
    /**
     * Ids of the members chosen for the message; containsUser and the loaded label count read this
     * list, not users.
     */
    public ArrayList<Integer> selectedUserIds = new ArrayList<>();
    /**
     * Null after a load that returned members; after an empty, rejected or failed load it holds a
     * localized message.
     */
    public String loadingError;

    public GroupRecipient(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public ArrayList<User> getUsers() {
        return users;
    }

    @Override
    public String getDisplayName() {
        int count;
        // Example: an unloaded group reporting 12 members fills group_format with its name and 12,
        // while a count of -1 gives the bare group name.
        if (!isLoaded()) {
            count = group.getGroupMemberCount();
        } else {
            count = selectedUserIds.size();
        }
        return count == -1 ? group.getGroupName() : MessagesApplication_.instance.getString(R.string.group_format, group.getGroupName(), count);
    }

    @Override
    public String getSimpleName() {
        return group.getGroupName();
    }

    @Override
    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    @Override
    public ArrayList<Integer> getSelectedUserIds() {
        return selectedUserIds;
    }

    @Override
    public void setSelectedUserIds(ArrayList<Integer> selectedUserIds) {
        this.selectedUserIds = selectedUserIds;
    }

    @Override
    public boolean hasEditAction() {
        return true;
    }

    @Override
    public boolean shouldAnimate() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean containsUser(User user) {
        return selectedUserIds.contains(user.getUserId());
    }

    @Override
    public boolean containsGroup(Group group) {
        // Matches by group id, so a different Group object for the same group still counts as
        // contained.
        return this.group.getGroupId() == group.getGroupId();
    }

    @Override
    public boolean containsOrg(Org org) {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // A load that returned no members leaves the recipient unloaded, so the label keeps
        // falling back to the group's own count.
        return !users.isEmpty();
    }

    @Override
    public void load(final RecipientUsersLoadedListener listener, NetworkManager networkManager) {
        Call<UserList> request = networkManager.apiService().getGroupUsers(group.getGroupId());
        request.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                if (response.isSuccessful()) {
                    users = response.body().getUsers();
                    // A reply without the users key holds no members.
                    if (users == null) {
                        users = new ArrayList<>();
                    }
                    // Clearing before refilling drops ids from an earlier load and leaves every
                    // returned member selected.
                    selectedUserIds.clear();
                    for (User user : users) {
                        selectedUserIds.add(user.getUserId());
                    }
                    // A successful reply with no members is still reported as an error to the
                    // listener.
                    if (users == null || users.isEmpty()) {
                        loadingError = MessagesApplication_.instance.getString(R.string.error_no_members);
                    } else {
                        loadingError = null;
                    }
                } else {
                    loadingError = DialogUtils.getResponseErrorMessage(MessagesApplication_.instance, response);
                }
                // The listener fires whatever the outcome, so callers must check getLoadingError
                // to tell success from failure.
                listener.onRecipientUsersLoaded(GroupRecipient.this);
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                // On a network failure, users and selectedUserIds keep whatever an earlier load
                // left in them.
                loadingError = DialogUtils.getThrowableErrorMessage(MessagesApplication_.instance, t);
                listener.onRecipientUsersLoaded(GroupRecipient.this);
            }
        });
    }

    @Override
    public String getLoadingError() {
        return loadingError;
    }
}
