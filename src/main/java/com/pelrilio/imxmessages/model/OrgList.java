/*
 * Serializable wrapper that Jackson fills from a JSON object whose orgs key holds the organization
 * array.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgList implements Serializable {
    @JsonProperty
    public ArrayList<Org> orgs;

    public ArrayList<Org> getOrgs() {
        return orgs;
    }
}
