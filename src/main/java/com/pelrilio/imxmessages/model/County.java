/*
 * Jackson record for one county with its id, name, state name and member count, read back through
 * getters; unlike most model types here, it is not Serializable.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class County {
    @JsonProperty
    public int countyId;

    @JsonProperty
    public int countyMemberCount;

    @JsonProperty
    public String countyName;

    @JsonProperty
    public String stateName;

    public int getCountyId() {
        return countyId;
    }

    public int getCountyMemberCount() {
        return countyMemberCount;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getStateName() {
        return stateName;
    }
}
