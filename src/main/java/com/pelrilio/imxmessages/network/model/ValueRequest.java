/*
 * Jackson-mapped body sending one string under the value key, set through the constructor and read
 * back by getValue().
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ValueRequest {
    
    @JsonProperty
    public String value;
    
    public ValueRequest(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
}
