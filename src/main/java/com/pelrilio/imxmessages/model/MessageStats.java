/*
 * Serializable container of delivery statistics split by channel (email, fax, internal, pager,
 * phone, sms) plus a total, each a MessageStatsDetail bound from the JSON key of the same name. A
 * channel missing from the JSON stays null, so each getter's result needs a null check before its
 * counts are read.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MessageStats implements Serializable {
    @JsonProperty
    public MessageStatsDetail email;

    @JsonProperty
    public MessageStatsDetail fax;

    @JsonProperty
    public MessageStatsDetail internal;

    @JsonProperty
    public MessageStatsDetail pager;

    @JsonProperty
    public MessageStatsDetail phone;

    @JsonProperty
    public MessageStatsDetail sms;

    @JsonProperty
    public MessageStatsDetail total;

    public MessageStatsDetail getEmail() {
        return email;
    }

    public MessageStatsDetail getFax() {
        return fax;
    }

    public MessageStatsDetail getInternal() {
        return internal;
    }

    public MessageStatsDetail getPager() {
        return pager;
    }

    public MessageStatsDetail getPhone() {
        return phone;
    }

    public MessageStatsDetail getSms() {
        return sms;
    }

    public MessageStatsDetail getTotal() {
        return total;
    }
}
