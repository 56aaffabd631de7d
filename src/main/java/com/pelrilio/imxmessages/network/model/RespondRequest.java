/*
 * Jackson-mapped body carrying one integer under the respond key, set through the constructor.
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RespondRequest {
    
    @JsonProperty
    public int respond;
    
    public RespondRequest(int respond) {
        this.respond = respond;
    }
    
}
