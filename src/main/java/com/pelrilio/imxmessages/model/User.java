/*
 * Serializable person record used in message, template and account lists. It holds names, email,
 * county, a last-updated date, an id and a selectedResponseOption number, all bound from JSON by
 * Jackson and read through getters only.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class User implements Serializable {

    @JsonProperty
    public String county;

    @JsonProperty
    public String email;

    @JsonProperty
    public String firstName;

    @JsonProperty
    public String lastName;

    @JsonProperty
    public Date lastUpdated;

    /**
     * Primitive int, so it reads 0 when the JSON omits it.
     */
    @JsonProperty
    public int selectedResponseOption;

    @JsonProperty
    public int userId;

    /**
     * The JSON key is the all-lower-case username while the Java name is userName; the annotation
     * keeps them linked.
     */
    @JsonProperty("username")
    public String userName;

    public String getCounty() {
        return county;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public int getSelectedResponseOption() {
        return selectedResponseOption;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
