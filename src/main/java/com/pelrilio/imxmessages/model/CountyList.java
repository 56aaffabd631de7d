/*
 * Wrapper that Jackson fills from a JSON object whose counties key holds the county array.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CountyList {
    @JsonProperty
    public List<County> counties;

    public List<County> getCounties() {
        return counties;
    }
}
