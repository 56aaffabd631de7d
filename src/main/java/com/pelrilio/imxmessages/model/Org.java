/*
 * Serializable record of an organization with its id, name, member count and child-org count,
 * bound from JSON by Jackson.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Org implements Serializable {
    @JsonProperty
    public int childOrgCount;

    /**
     * Starts as true, so an org whose JSON lacks canSelect reads as selectable.
     */
    @JsonProperty
    public boolean canSelect = true;

    @JsonProperty
    public int orgId;

    @JsonProperty
    public int orgMemberCount;

    @JsonProperty
    public String orgName;

    public int getChildOrgCount() {
        return childOrgCount;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getOrgMemberCount() {
        return orgMemberCount;
    }

    public String getOrgName() {
        return orgName;
    }

    public boolean isCanSelect() {
        return canSelect;
    }
}
