/*
 * Jackson writes the three public fields as the login JSON body; clientUUID's key is fixed by its
 * annotation, while the other two take their field names.
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Login body: the user's credentials and this install's id, sent as
 * {"username": ..., "password": ..., "clientUUID": ...}.
 */
public class AuthenticateRequest {

    @JsonProperty
    public String username;

    @JsonProperty
    public String password;

    @JsonProperty("clientUUID")
    public String clientUUID;

    public AuthenticateRequest(String username, String password, String clientUUID) {
        this.username = username;
        this.password = password;
        this.clientUUID = clientUUID;
    }

}
