/*
 * Serializable, mutable selection of recipients given only as integer ids, split into counties,
 * groups, orgs and users. Unlike AccountsList, which carries whole Group, Org and User objects,
 * this class stores ids. Each setter replaces its list reference, so an instance can be built
 * field by field as well as read from JSON.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipientList implements Serializable {
    @JsonProperty
    public ArrayList<Integer> counties;

    @JsonProperty
    public ArrayList<Integer> groups;

    @JsonProperty
    public ArrayList<Integer> orgs;

    @JsonProperty
    public ArrayList<Integer> users;

    public ArrayList<Integer> getCounties() {
        return counties;
    }

    public ArrayList<Integer> getGroups() {
        return groups;
    }

    public ArrayList<Integer> getOrgs() {
        return orgs;
    }

    public ArrayList<Integer> getUsers() {
        return users;
    }

    public void setCounties(ArrayList<Integer> counties) {
        this.counties = counties;
    }

    public void setGroups(ArrayList<Integer> groups) {
        this.groups = groups;
    }

    public void setOrgs(ArrayList<Integer> orgs) {
        this.orgs = orgs;
    }

    public void setUsers(ArrayList<Integer> users) {
        this.users = users;
    }
}
