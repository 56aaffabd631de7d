/*
 * Read-only Jackson record for one file attached to a Message. Its id, name, size and type arrive
 * from same-named JSON keys, and the class adds getters but no setters.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Attachment implements Serializable {
    @JsonProperty
    public int attachmentId;

    @JsonProperty
    public String attachmentName;

    @JsonProperty
    public int attachmentSize;

    @JsonProperty
    public String attachmentType;

    public int getAttachmentId() {
        return attachmentId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public int getAttachmentSize() {
        return attachmentSize;
    }

    public String getAttachmentType() {
        return attachmentType;
    }
}
