/*
 * Serializable sender type (an id and a name) read from JSON, plus a static lookup that scans a
 * list and returns the first entry with the given id, or null.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class SenderType implements Serializable {
    /**
     * SenderTypeList looks for SENDER_SYSTEM in the cached list and returns either it or
     * SENDER_MYSELF as the default.
     */
    public static final int SENDER_SYSTEM = 1, SENDER_MYSELF = 3, SENDER_ORG = 4;

    @JsonProperty
    public int senderTypeId;

    @JsonProperty
    public String senderTypeName;

    public static SenderType findSenderTypeById(List<SenderType> senderTypes, int senderTypeId) {
        for (SenderType senderType : senderTypes) {
            if (senderTypeId == senderType.senderTypeId) {
                return senderType;
            }
        }
        return null;
    }

    public int getSenderTypeId() {
        return senderTypeId;
    }

    public String getSenderTypeName() {
        return senderTypeName;
    }
}
