/*
 * Jackson data holder for three lists of groups, orgs and users, each bound to the JSON key of the
 * same name; the getters and setters read and replace the list references as they are.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountsList implements Serializable {

    @JsonProperty
    public ArrayList<Group> groups;

    @JsonProperty
    public ArrayList<Org> orgs;

    @JsonProperty
    public ArrayList<User> users;

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public ArrayList<Org> getOrgs() {
        return orgs;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    /**
     * Each setter stores the caller's list itself, so later changes to that list show through
     * here.
     */
    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public void setOrgs(ArrayList<Org> orgs) {
        this.orgs = orgs;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }
}
