/*
 * Defines the contract that GroupRecipient, OrgRecipient and IndividualsRecipient implement, so
 * callers can handle them alike. After load reports through RecipientUsersLoadedListener, callers
 * check getLoadingError and isLoaded before using the members and selected ids.
 */
package com.pelrilio.imxmessages.model.recipient;

import com.pelrilio.imxmessages.model.Group;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.util.ArrayList;

public interface Recipient {
    void load(RecipientUsersLoadedListener listener, NetworkManager networkManager);

    String getLoadingError();

    ArrayList<User> getUsers();

    String getDisplayName();

    String getSimpleName();

    void setUsers(ArrayList<User> users);

    ArrayList<Integer> getSelectedUserIds();

    void setSelectedUserIds(ArrayList<Integer> selectedUserIds);

    boolean hasEditAction();

    boolean shouldAnimate();

    boolean isEmpty();

    boolean containsUser(User user);

    boolean containsGroup(Group group);

    boolean containsOrg(Org org);

    boolean isLoaded();

    interface RecipientUsersLoadedListener {
        /**
         * The group and org recipients call this after each load, whether it succeeded or failed.
         */
        void onRecipientUsersLoaded(Recipient recipient);
    }
}
