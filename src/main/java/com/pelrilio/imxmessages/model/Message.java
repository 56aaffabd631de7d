/*
 * Serializable model of one message, bundling sender, subject, text variants, status, timestamps,
 * attachments, delivery methods, recipients, response options and per-channel delivery statistics.
 * Jackson fills it through the no-argument constructor and the annotated public fields, while the
 * long constructor lets code build an instance directly. After creation, only the read flag and
 * the selected response option have setters, and two checks report whether attachments or usable
 * response options are present.
 */
package com.pelrilio.imxmessages.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message implements Serializable {

    @JsonProperty
    public ArrayList<Attachment> attachments;

    @JsonProperty
    public String body;

    /**
     * The JSON key is completedTimeDate while the Java name is completedDateTime, and the
     * annotation keeps them linked if the field is renamed; sentDateTime below works the same way.
     */
    @JsonProperty("completedTimeDate")
    public Date completedDateTime;

    @JsonProperty
    public ArrayList<Method> deliveryMethods;

    @JsonProperty
    public String longMessage;

    @JsonProperty
    public int messageId;

    @JsonProperty
    public String messageStatus;

    @JsonProperty
    public int recipientCount;

    @JsonProperty
    public ArrayList<User> recipients;

    /**
     * Starts as true, so a message whose JSON omits read, or one made with the empty constructor,
     * counts as read.
     */
    @JsonProperty
    public boolean read = true;

    @JsonProperty
    public ArrayList<ResponseOption> responseOptions;

    @JsonProperty
    public int selectedResponseOptionId;

    @JsonProperty
    public int senderId;

    @JsonProperty
    public String senderName;

    @JsonProperty("sentTimeDate")
    public Date sentDateTime;

    @JsonProperty
    public String shortMessage;

    @JsonProperty
    public MessageStats statistics;

    @JsonProperty
    public String subject;

    @JsonProperty
    public String voiceMessage;

    public Message() {
    }

    /**
     * Copies each argument into its field; deliveryMethods, shortMessage and voiceMessage are not
     * parameters and stay null, and the lists are stored as given rather than copied.
     */
    public Message(int messageId, String subject, String senderName, int senderId, boolean read,
                   ArrayList<ResponseOption> responseOptions, int selectedResponseOptionId, String body, String messageStatus,
                   Date sentDateTime, Date completedDateTime, ArrayList<Attachment> attachments, int recipientCount,
                   ArrayList<User> recipients, MessageStats statistics, String longMessage) {
        this.messageId = messageId;
        this.subject = subject;
        this.senderName = senderName;
        this.senderId = senderId;
        this.read = read;
        this.responseOptions = responseOptions;
        this.selectedResponseOptionId = selectedResponseOptionId;
        this.body = body;
        this.messageStatus = messageStatus;
        this.sentDateTime = sentDateTime;
        this.completedDateTime = completedDateTime;
        this.attachments = attachments;
        this.recipientCount = recipientCount;
        this.recipients = recipients;
        this.statistics = statistics;
        this.longMessage = longMessage;
    }

    public ArrayList<Attachment> getAttachments() {
        return this.attachments;
    }

    public String getBody() {
        return this.body;
    }

    public Date getCompletedDateTime() {
        return this.completedDateTime;
    }

    public ArrayList<Method> getDeliveryMethods() {
        return this.deliveryMethods;
    }

    public String getLongMessage() {
        return this.longMessage;
    }

    public int getMessageId() {
        return this.messageId;
    }

    public String getMessageStatus() {
        return this.messageStatus;
    }

    public int getRecipientCount() {
        return this.recipientCount;
    }

    /**
     * Returns the ArrayList field typed as List, so callers see only the List interface;
     * getResponseOptions does the same.
     */
    public List<User> getRecipients() {
        return this.recipients;
    }

    public List<ResponseOption> getResponseOptions() {
        return responseOptions;
    }

    public int getSelectedResponseOptionId() {
        return selectedResponseOptionId;
    }

    public int getSenderId() {
        return this.senderId;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public Date getSentDateTime() {
        return this.sentDateTime;
    }

    public String getShortMessage() {
        return this.shortMessage;
    }

    public MessageStats getStatistics() {
        return this.statistics;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getVoiceMessage() {
        return this.voiceMessage;
    }

    /**
     * False for both a null list and an empty one, so callers need no separate null check.
     */
    public boolean hasAttachments() {
        return (attachments != null) && (!attachments.isEmpty());
    }

    /**
     * True only when the list is non-null and non-empty and the first option's text is neither
     * null nor empty. Later options are not inspected, so a list whose first option has no text
     * reports false even when other options have text.
     */
    public boolean hasResponseOptions() {
        return getResponseOptions() != null && getResponseOptions().size() > 0
                && !TextUtils.isEmpty(getResponseOptions().get(0).getResponseOptionText());
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Replaces the id read from JSON; only this in-memory object changes.
     */
    public void setSelectedResponseOptionId(int responseOptionId) {
        this.selectedResponseOptionId = responseOptionId;
    }
}
