/*
 * Serializable, fully mutable message template bound from JSON. It holds the subject, the short,
 * long and voice texts, delivery method ids, sender settings and response options. It also holds
 * recipients twice, both as individual users and as group, org and user containers. Each getter
 * and setter returns or stores a reference as it is, with no checks or copies, so a template can
 * be filled from JSON or assembled in code.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class Template implements Serializable {

    /**
     * Fixed value -1; templateId starts at 0, not at this constant, so a fresh Template does not
     * carry it.
     */
    public static final int NONE_TEMPLATE_ID = -1;

    /**
     * Holds method ids as integers, not Method objects; MethodList.filterMethodsByIds can turn
     * such ids into the matching Method entries in the same order.
     */
    @JsonProperty
    public ArrayList<Integer> deliveryMethods;

    @JsonProperty
    public String longMessage;

    @JsonProperty
    public String messageDelivery;

    @JsonProperty
    public String messageSubject;

    /**
     * Whole Group, Org and User objects grouped in an AccountsList, kept apart from the flat
     * recipients list below.
     */
    @JsonProperty
    public AccountsList recipientContainers;

    @JsonProperty
    public ArrayList<User> recipients;

    @JsonProperty
    public ArrayList<ResponseOption> responseOptions;

    @JsonProperty
    public String senderName;

    /**
     * senderType and senderTypeOption are boxed, so an absent JSON value stays null, and unboxing
     * either one into an int then throws NullPointerException.
     */
    @JsonProperty
    public Integer senderType;

    @JsonProperty
    public Integer senderTypeOption;

    @JsonProperty
    public String shortMessage;

    /**
     * Primitive int, so it reads 0 when the JSON omits it.
     */
    @JsonProperty
    public int templateId;

    @JsonProperty
    public String templateName;

    @JsonProperty
    public String voiceMessage;

    public ArrayList<Integer> getDeliveryMethods() {
        return deliveryMethods;
    }

    public String getLongMessage() {
        return longMessage;
    }

    public String getMessageDelivery() {
        return messageDelivery;
    }

    public String getMessageSubject() {
        return messageSubject;
    }

    public AccountsList getRecipientContainers() {
        return recipientContainers;
    }

    public ArrayList<User> getRecipients() {
        return recipients;
    }

    public ArrayList<ResponseOption> getResponseOptions() {
        return responseOptions;
    }

    public String getSenderName() {
        return senderName;
    }

    public Integer getSenderType() {
        return senderType;
    }

    public Integer getSenderTypeOption() {
        return senderTypeOption;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getVoiceMessage() {
        return voiceMessage;
    }

    public void setDeliveryMethods(ArrayList<Integer> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    public void setLongMessage(String longMessage) {
        this.longMessage = longMessage;
    }

    public void setMessageDelivery(String messageDelivery) {
        this.messageDelivery = messageDelivery;
    }

    public void setMessageSubject(String messageSubject) {
        this.messageSubject = messageSubject;
    }

    public void setRecipientContainers(AccountsList recipientContainers) {
        this.recipientContainers = recipientContainers;
    }

    public void setRecipients(ArrayList<User> recipients) {
        this.recipients = recipients;
    }

    public void setResponseOptions(ArrayList<ResponseOption> responseOptions) {
        this.responseOptions = responseOptions;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderType(Integer senderType) {
        this.senderType = senderType;
    }

    public void setSenderTypeOption(Integer senderTypeOption) {
        this.senderTypeOption = senderTypeOption;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setVoiceMessage(String voiceMessage) {
        this.voiceMessage = voiceMessage;
    }
}
