/*
 * Serializable answer choice with an id, text, count, rank and a call-bridge string, all bound
 * from JSON. A static helper finds an option in a list by its id.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ResponseOption implements Serializable {

    @JsonProperty
    public String responseOptionCallBridge;

    /**
     * Fields are boxed Integers, so a key missing from the JSON leaves null here rather than the 0
     * that the primitive ints elsewhere in the model get.
     */
    @JsonProperty
    public Integer responseOptionCount;

    @JsonProperty
    public Integer responseOptionId;

    @JsonProperty
    public Integer responseOptionRank;

    @JsonProperty
    public String responseOptionText;

    public ResponseOption() {
    }

    /**
     * Sets the id, text, count and call bridge, boxing the int arguments; rank is not a parameter
     * and stays null.
     */
    public ResponseOption(int responseOptionId, String responseOptionText, int responseOptionCount, String responseOptionCallBridge) {
        this.responseOptionId = responseOptionId;
        this.responseOptionText = responseOptionText;
        this.responseOptionCount = responseOptionCount;
        this.responseOptionCallBridge = responseOptionCallBridge;
    }

    /**
     * Linear scan that returns the first option whose id equals the argument, or null if there is
     * none; e.g. options with ids [3, 5] searched for 5 return the second. The comparison unboxes
     * getResponseOptionId(), so an option with a null id throws NullPointerException, as do a null
     * list and a null entry.
     */
    public static ResponseOption findResponseOptionById(List<ResponseOption> list, int responseOptionId) {
        for (ResponseOption responseOption : list) {
            if (responseOption.getResponseOptionId() == responseOptionId)
                return responseOption;
        }
        return null;
    }

    public String getResponseOptionCallBridge() {
        return responseOptionCallBridge;
    }


    public Integer getResponseOptionCount() {
        return responseOptionCount;
    }

    public Integer getResponseOptionId() {
        return responseOptionId;
    }

    public Integer getResponseOptionRank() {
        return responseOptionRank;
    }

    public String getResponseOptionText() {
        return responseOptionText;
    }

    public void setResponseOptionCallBridge(String responseOptionCallBridge) {
        this.responseOptionCallBridge = responseOptionCallBridge;
    }

    public void setResponseOptionCount(Integer responseOptionCount) {
        this.responseOptionCount = responseOptionCount;
    }

    public void setResponseOptionId(Integer responseOptionId) {
        this.responseOptionId = responseOptionId;
    }

    public void setResponseOptionRank(Integer responseOptionRank) {
        this.responseOptionRank = responseOptionRank;
    }

    public void setResponseOptionText(String responseOptionText) {
        this.responseOptionText = responseOptionText;
    }
}
