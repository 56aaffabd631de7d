/*
 * Represents a recipient built from one organisation, whose members are fetched from the server
 * when needed. load queues a request for the org's users. Its callback replaces users, selects
 * every returned id, sets or clears loadingError, and then notifies the listener. Until users
 * holds an entry, the label uses the org's reported member count. After that, it uses the size of
 * selectedUserIds, which callers can narrow through setSelectedUserIds.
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

public class OrgRecipient implements Recipient, Serializable {

    public Org org;
    public ArrayList<User> users = new ArrayList<>();
    /**
     * Ids of the members chosen for the message; containsUser and the loaded label count read this
     * list, not users.
     */
    public ArrayList<Integer> selectedUserIds = new ArrayList<>();
    /**
     * Null after a load that returned members; otherwise holds the localized message from the last
     * load.
     */
    public String loadingError;

    public OrgRecipient(Org org) {
        this.org = org;
    }

    public Org getOrg() {
        return org;
    }

    @Override
    public ArrayList<User> getUsers() {
        return users;
    }

    @Override
    public String getDisplayName() {
        int count;
        if (!isLoaded()) {
            count = org.getOrgMemberCount();
        } else {
            count = selectedUserIds.size();
        }
        // Unlike the group label, no count value is treated specially, so the count always appears
        // beside the org name.
        return MessagesApplication_.instance.getString(R.string.group_format, org.getOrgName(), count);
    }

    @Override
    public String getSimpleName() {
        return org.getOrgName();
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
        return false;
    }

    @Override
    public boolean containsOrg(Org org) {
        // Matches by org id, so a separate Org object for the same organisation still counts as
        // contained.
        return this.org.getOrgId() == org.getOrgId();
    }

    @Override
    public boolean isLoaded() {
        // An empty result keeps the recipient unloaded, so the label goes on using the org's own
        // member count.
        return !users.isEmpty();
    }

    @Override
    public void load(final RecipientUsersLoadedListener listener, NetworkManager networkManager) {
        Call<UserList> request = networkManager.apiService().getOrgUsers(org.getOrgId());
        request.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                if (response.isSuccessful()) {
                    users = response.body().getUsers();
                    // A reply without the users key holds no members.
                    if (users == null) {
                        users = new ArrayList<>();
                    }
                    // Clearing first drops ids from any earlier load and leaves every returned
                    // member selected.
                    selectedUserIds.clear();
                    for (User user : users) {
                        selectedUserIds.add(user.getUserId());
                    }
                    // A successful but empty member list is stored as an error for the listener to
                    // show.
                    if (users == null || users.isEmpty()) {
                        loadingError = MessagesApplication_.instance.getString(R.string.error_no_members);
                    } else {
                        loadingError = null;
                    }
                } else {
                    loadingError = DialogUtils.getResponseErrorMessage(MessagesApplication_.instance, response);
                }
                // The listener fires on every response, so callers must read getLoadingError to
                // learn the outcome.
                listener.onRecipientUsersLoaded(OrgRecipient.this);
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                // After a failure, users and selectedUserIds keep whatever an earlier load left in
                // them.
                loadingError = DialogUtils.getThrowableErrorMessage(MessagesApplication_.instance, t);
                listener.onRecipientUsersLoaded(OrgRecipient.this);
            }
        });
    }

    @Override
    public String getLoadingError() {
        return loadingError;
    }
}
