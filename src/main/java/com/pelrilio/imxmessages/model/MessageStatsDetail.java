/*
 * Per-channel delivery counters read from JSON by Jackson. The constants hold snake_case key
 * strings, and three field annotations spell the same keys literally.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MessageStatsDetail implements Serializable {
    /**
     * The delivered field binds to the plain key delivered rather than to DELIVERED_KEY, and no
     * field in this class reads delivery_not_contacted.
     */
    public static final String
            DELIVERED_KEY = "delivery_delivered",
            DELIVERY_NOT_CONTACTED_KEY = "delivery_not_contacted",
            DELIVERY_FAILED_KEY = "delivery_failed",
            DELIVERY_NO_RESPONSE_KEY = "delivery_no_response",
            DELIVERY_RESPONDED_KEY = "delivery_responded";

    @JsonProperty
    public int delivered;

    @JsonProperty("delivery_failed")
    public int deliveryFailed;

    @JsonProperty("delivery_no_response")
    public int deliveryNoResponse;

    @JsonProperty("delivery_responded")
    public int deliveryResponded;

    public int getDelivered() {
        return delivered;
    }

    public int getDeliveryFailed() {
        return deliveryFailed;
    }

    public int getDeliveryNoResponse() {
        return deliveryNoResponse;
    }

    public int getDeliveryResponded() {
        return deliveryResponded;
    }
}
