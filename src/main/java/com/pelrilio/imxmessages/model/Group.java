/*
 * Serializable Jackson record for one group: its id, name and member count are bound from
 * same-named JSON keys and exposed read-only through getters.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Group implements Serializable {
    @JsonProperty
    public int groupId;

    @JsonProperty
    public int groupMemberCount;

    @JsonProperty
    public String groupName;

    public int getGroupId() {
        return groupId;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public String getGroupName() {
        return groupName;
    }
}
