/*
 * Serializable list of users that Jackson can fill from either a users or a recipients JSON key.
 * Both setters write the same field, so when both keys appear, the one read last wins.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;

public class UserList implements Serializable {
    public ArrayList<User> users;


    public ArrayList<User> getUsers() {
        return users;
    }

    @JsonSetter("users")
    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    @JsonSetter("recipients")
    public void setRecipients(ArrayList<User> users) {
        this.users = users;
    }

}
