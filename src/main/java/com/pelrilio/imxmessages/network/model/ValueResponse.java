/*
 * Jackson-mapped reply that pairs a value with its signed form under originalValue and
 * signedValue; Jackson builds it with the no-argument constructor and fills both fields.
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ValueResponse {
    
    @JsonProperty
    public String originalValue;
    
    @JsonProperty
    public String signedValue;
    
    public ValueResponse(){
        
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public String getSignedValue() {
        return signedValue;
    }
}
