/*
 * Jackson-mapped body with a single read flag, set once through the constructor.
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReadRequest {
    
    @JsonProperty
    public boolean read;
    
    public ReadRequest(boolean read) {
        this.read = read;
    }
    
}
