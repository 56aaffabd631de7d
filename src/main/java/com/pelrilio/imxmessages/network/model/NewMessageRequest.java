/*
 * Builds the body of a request that creates a new message, optionally prefilled from a template,
 * which Jackson serializes with null fields left out. The template constructor copies the
 * template's texts, delivery methods, response options, recipients and sender settings through the
 * setters, and these setters normalize the values as they go. Recipients are kept as rich objects
 * in recipients, which Jackson ignores; flattenRecipients() must run before serialization to turn
 * them into the id lists written under the recipients key. setDeliveryMethods makes sure the list
 * it stores holds the internal method, and setResponseOptions renumbers each option and cleans its
 * call bridge.
 */
package com.pelrilio.imxmessages.network.model;

import android.text.Editable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelrilio.imxmessages.model.Group;
import com.pelrilio.imxmessages.model.Method;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.RecipientList;
import com.pelrilio.imxmessages.model.ResponseOption;
import com.pelrilio.imxmessages.model.SenderType;
import com.pelrilio.imxmessages.model.SenderTypeList;
import com.pelrilio.imxmessages.model.Template;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.model.recipient.GroupRecipient;
import com.pelrilio.imxmessages.model.recipient.IndividualsRecipient;
import com.pelrilio.imxmessages.model.recipient.OrgRecipient;
import com.pelrilio.imxmessages.model.recipient.Recipient;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * NON_NULL leaves null fields out of the JSON, so Integer fields that were never set, and
 * finalRecipientList before flattenRecipients() has run, are not sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewMessageRequest implements Serializable {


    /**
     * Values for messageDelivery; the no-argument constructor picks escalation, and a template may
     * replace it.
     */
    public static final String  MESSAGE_DELIVERY_BLAST      = "blast";
    public static final String  MESSAGE_DELIVERY_ESCALATION = "escalation";

    /**
     * Length bounds for the subject and message texts; nothing in this class checks them.
     */
    public static final int     SUBJECT_MIN_LENGTH          = 3;
    public static final int     SUBJECT_MAX_LENGTH          = 100;
    public static final int     VOICE_MESSAGE_MIN_LENGTH    = 3;
    public static final int     SHORT_MESSAGE_MIN_LENGTH    = 3;
    public static final int     LONG_MESSAGE_MIN_LENGTH     = 9;
    
    @JsonProperty
    public Integer             userId;

    /**
     * Set from the template's id by the template constructor; without a template it stays null and
     * is left out of the JSON.
     */
    @JsonProperty
    public Integer             templateId;

    /**
     * The message subject heading.
     */
    @JsonProperty
    public String              subject;

    @JsonProperty
    public String              shortMessage;

    @JsonProperty
    public String              voiceMessage;

    /**
     * Sender type option, taken from the template when the sender type is 4.
     */
    @JsonProperty
    public Integer             senderTypeOption;

    /**
     * Sender name, taken from the template when the sender type is 4.
     */
    @JsonIgnore
    public String              senderTypeOptionName;

    /**
     * Starts at the default from SenderTypeList and is replaced only when the template has a
     * non-null sender type.
     */
    @JsonProperty
    public Integer             senderType                  = SenderTypeList.getDefaultSender();

    /**
     * Not sent; the template constructor sets it true when the template's short message is
     * non-empty.
     */
    @JsonIgnore
    public boolean             shortMessageSeparate;

    /**
     * Not sent; the template constructor sets it true when the template's voice message is
     * non-empty.
     */
    @JsonIgnore
    public boolean             voiceMessageSeparate;

    /**
     * The recipients as selected (groups, orgs, individuals). Not serialized;
     * see flattenRecipients().
     */
    @JsonIgnore
    public ArrayList<Recipient> recipients                  = new ArrayList<>();

    /**
     * Sent as stored; setResponseOptions replaces this list and rewrites each option's id, count,
     * rank and call bridge.
     */
    @JsonProperty
    public ArrayList<ResponseOption> responseOptions          = new ArrayList<>();

    /**
     * The flat list of recipient ids sent to the service. It is built from
     * recipients by flattenRecipients().
     */
    @JsonProperty("recipients")
    public RecipientList finalRecipientList;

    /**
     * Delivery method 1 is always included in this list.
     */
    @JsonProperty
    public ArrayList<Integer>  deliveryMethods             = new ArrayList<>();

    @JsonProperty
    public Integer             broadcastDuration;

    @JsonProperty
    public String              messageDelivery;

    @JsonProperty
    public String              longMessage;

    /**
     * A request built without a template still carries the internal delivery method and escalation
     * delivery.
     */
    public NewMessageRequest() {

        deliveryMethods.add(Method.ID_INTERNAL);
        
        messageDelivery = MESSAGE_DELIVERY_ESCALATION;
    }

    /**
     * Calls this() first so the defaults exist before template values replace them; a null
     * template leaves only those defaults.
     */
    public NewMessageRequest(Template template) {
        this();

        if (template != null){
            setTemplateId(template.getTemplateId());
            // Goes through the setter, so a null or empty template list becomes a new list holding
            // just the internal method.
            setDeliveryMethods(template.getDeliveryMethods());
            setLongMessage(template.getLongMessage());
            setShortMessage(template.getShortMessage());
            setVoiceMessage(template.getVoiceMessage());
            setSubject(template.getMessageSubject());
            // The template's response options must not be null, because setResponseOptions loops
            // over them; each option is renumbered and its call bridge cleaned.
            setResponseOptions(template.getResponseOptions());
            setMessageDelivery(template.getMessageDelivery());

            // getRecipientContainers() is used without a null check, so it must not be null; each
            // of the three lists it gives may be null or empty and is then skipped.
            ArrayList<User> users = template.getRecipientContainers().getUsers();
            ArrayList<Org> orgs = template.getRecipientContainers().getOrgs();
            ArrayList<Group> groups = template.getRecipientContainers().getGroups();

            // Each org and each group becomes its own recipient, added orgs first and then groups.
            if (orgs != null && !orgs.isEmpty()) {
                for (Org org : orgs) {
                    OrgRecipient orgRecipient = new OrgRecipient(org);
                    getRecipients().add(orgRecipient);
                }
            }

            if (groups != null && !groups.isEmpty()) {
                for (Group group : groups) {
                    GroupRecipient groupRecipient = new GroupRecipient(group);
                    getRecipients().add(groupRecipient);
                }
            }

            if (users != null && !users.isEmpty()) {
                // All of the template's users go into one shared individuals recipient instead of
                // one recipient each.
                IndividualsRecipient individualsRecipient = new IndividualsRecipient();
                individualsRecipient.setUsers(users);
                recipients.add(individualsRecipient);
            }

            if (template.getSenderType() != null) {
                senderType = template.getSenderType();
                // The option and sender name are copied only for the org sender type; for other
                // types senderTypeOption stays null and is left out of the JSON.
                if (senderType == SenderType.SENDER_ORG) {
                    senderTypeOption = template.getSenderTypeOption();
                    senderTypeOptionName = template.getSenderName();
                }
            }

            // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the
            // flag false.
            setShortMessageSeparate(!TextUtils.isEmpty(getShortMessage()));
            setVoiceMessageSeparate(!TextUtils.isEmpty(getVoiceMessage()));
        }
    }

    /**
     * Takes the recipient model and flattens the user IDs & org / groups IDs
     * into the final recipient list.
     * 
     * @return true if the model contains at least one recipient; false
     *         otherwise.
     */
    public boolean flattenRecipients() {

        // A new list is built on each call, so calling again after editing recipients replaces the
        // earlier result instead of adding to it.
        finalRecipientList = new RecipientList();

        ArrayList<Integer> userIds = new ArrayList<Integer>();
        ArrayList<Integer> orgIds = new ArrayList<Integer>();
        ArrayList<Integer> groupIds = new ArrayList<Integer>();

        for (Recipient recipient : getRecipients()) {

            // GROUP RECIPIENTS
            if (recipient instanceof GroupRecipient) {
                GroupRecipient groupRecipient = (GroupRecipient) recipient;
                ArrayList<User> totalGroupUsers = groupRecipient.getUsers();
                ArrayList<Integer> selectedGroupUserIds = groupRecipient.getSelectedUserIds();
                Group group = groupRecipient.getGroup();

                // When the full user list and the selected ids are both known and differ in size,
                // only part of the group was chosen, so the selected users are sent one by one;
                // otherwise the whole group is sent by its id. Example: 10 users with 3 selected
                // adds those 3 user ids; 10 users with 10 selected, or a null list, adds the group
                // id.
                if (totalGroupUsers != null && selectedGroupUserIds != null
                        && totalGroupUsers.size() != selectedGroupUserIds.size()) {
                    userIds.addAll(selectedGroupUserIds);
                } else {
                    groupIds.add(group.getGroupId());
                }
            }

            // ORG RECIPIENTS
            if (recipient instanceof OrgRecipient) {
                OrgRecipient orgRecipient = (OrgRecipient) recipient;
                ArrayList<User> totalOrgUsers = orgRecipient.getUsers();
                ArrayList<Integer> selectedOrgUserIds = orgRecipient.getSelectedUserIds();
                Org org = orgRecipient.getOrg();

                // Same rule as for groups: a partial selection sends the selected user ids, and a
                // full or unknown selection sends the org id.
                if (totalOrgUsers != null && selectedOrgUserIds != null
                        && totalOrgUsers.size() != selectedOrgUserIds.size()) {
                    userIds.addAll(selectedOrgUserIds);
                } else {
                    orgIds.add(org.getOrgId());
                }
            }

            // USERS RECIPIENTS
            if (recipient instanceof IndividualsRecipient) {
                IndividualsRecipient individualsRecipient = (IndividualsRecipient) recipient;
                // Individual recipients always add their selected ids, and userIds is a plain
                // list, so an id picked both here and through a partial group appears twice.
                userIds.addAll(individualsRecipient.getSelectedUserIds());
            }
        }

        // set the flattened recipient ids
        finalRecipientList.setGroups(groupIds);
        finalRecipientList.setOrgs(orgIds);
        finalRecipientList.setUsers(userIds);

        // Example: a single whole group gives groups holding its id, empty orgs and users, and
        // true; no recipients gives three empty lists and false.
        return !groupIds.isEmpty() || !orgIds.isEmpty() || !userIds.isEmpty();
    }

    public Integer getBroadcastDuration() {
        return broadcastDuration;
    }

    public ArrayList<Integer> getDeliveryMethods() {
        return deliveryMethods;
    }
    
    public String getLongMessage() {
        return longMessage;
    }

    public String getMessageDelivery() {
        return messageDelivery;
    }

    /**
     * Returns the stored list itself, so adding to it, as the template constructor does, changes
     * this request.
     */
    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }

    public ArrayList<ResponseOption> getResponseOptions() {
        return responseOptions;
    }

    public Integer getSenderType() {
        return senderType;
    }

    public Integer getSenderTypeOption() {
        return senderTypeOption;
    }

    public String getSenderTypeOptionName() {
        return senderTypeOptionName;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public String getSubject() {
        return subject;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getVoiceMessage() {
        return voiceMessage;
    }

    public boolean isShortMessageSeparate() {
        return shortMessageSeparate;
    }

    public boolean isVoiceMessageSeparate() {
        return voiceMessageSeparate;
    }

    /**
     * @param broadcastDuration
     *            the broadcastDuration to set
     */
    public void setBroadcastDuration(Integer broadcastDuration) {
        this.broadcastDuration = broadcastDuration;
    }

    /**
     * @param deliveryMethods
     *            the deliveryMethods to set
     */
    public void setDeliveryMethods(ArrayList<Integer> deliveryMethods) {
        
        // A null or empty argument is replaced by a new list, which then ends up holding only the
        // internal method.
        if (deliveryMethods == null || deliveryMethods.isEmpty()){
            deliveryMethods = new ArrayList<Integer>();
        }
        
        // contains boxes the id, so this matches by value. Method 1 is appended, so [2, 3] becomes
        // [2, 3, 1].
        if (!deliveryMethods.contains(Method.ID_INTERNAL)){
            deliveryMethods.add(Method.ID_INTERNAL);
        }
        
        // Stores the argument list itself, which may have just had the internal method appended.
        this.deliveryMethods = deliveryMethods;
    }

    /**
     * @param longMessage
     *            the longMessage to set
     */
    public void setLongMessage(String longMessage) {
        this.longMessage = longMessage;
    }

    /**
     * @param messageDelivery
     *            the messageDelivery to set
     */
    public void setMessageDelivery(String messageDelivery) {
        this.messageDelivery = messageDelivery;
    }

    /**
     * Sets the recipients for this item. This does not alter the final
     * recipient list; call flattenRecipients() to build it.
     * 
     * @param recipients
     *            the recipients to set
     */
    public void setRecipients(ArrayList<Recipient> recipients) {
        this.recipients = recipients;
    }
   
    /**
     * @param responseOptions the responseOptions to set
     */
    public void setResponseOptions(ArrayList<ResponseOption> responseOptions) {
        // Stores the given list itself and then changes its options: id and count become null, and
        // ranks run 1, 2, 3 in list order.
        this.responseOptions = responseOptions;
        
        int rankBase = 1;
        
        for (ResponseOption responseOption : responseOptions){
            responseOption.setResponseOptionId(null);
            responseOption.setResponseOptionCount(null); 
            responseOption.setResponseOptionRank(rankBase);
            
            String responseOptionCallBridge = responseOption.getResponseOptionCallBridge();
            String finalCallBridge = null;
            
            if (!TextUtils.isEmpty(responseOptionCallBridge)){
                
                // An Editable allows characters to be removed from the text one at a time.
                Editable editable = Editable.Factory.getInstance().newEditable(responseOptionCallBridge);

                // keep only digits and '#'
                for (int i = editable.length() - 1; i >= 0; i--) {
                    // The walk runs from the end so each removal leaves the lower indexes still to
                    // be checked unchanged. Character.isDigit also accepts non-ASCII digits.
                    // Example: "12-34 #5" becomes "1234#5".
                    char ch = editable.charAt(i);
                    if (!Character.isDigit(ch) && ch != '#'){
                        editable.replace(i, i + 1, ""); 
                    }
                }
                
                finalCallBridge = editable.toString();
            }
            
            responseOption.setResponseOptionCallBridge(finalCallBridge);

            // A bridge left with no digits or '#' is an empty string, which is turned into null,
            // so an empty input and a fully stripped one are both stored as null.
            if (TextUtils.isEmpty(responseOption.getResponseOptionCallBridge())){
                responseOption.setResponseOptionCallBridge(null); 
            }
            
            rankBase ++;
        }
    }

    /**
     * @param senderType
     *            the senderType to set
     */
    public void setSenderType(Integer senderType) {
        this.senderType = senderType;
    }

    /**
     * @param senderTypeOption
     *            the senderTypeOption to set
     */
    public void setSenderTypeOption(Integer senderTypeOption) {
        this.senderTypeOption = senderTypeOption;
    }

    /**
     * @param senderTypeOptionName
     *            the senderTypeOptionName to set
     */
    public void setSenderTypeOptionName(String senderTypeOptionName) {
        this.senderTypeOptionName = senderTypeOptionName;
    }
    
    /**
     * @param shortMessage
     *            the shortMessage to set
     */
    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public void setShortMessageSeparate(boolean shortMessageSeparate) {
        this.shortMessageSeparate = shortMessageSeparate;
    }

    /**
     * @param subject
     *            the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @param templateId
     *            the templateId to set
     */
    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * @param voiceMessage
     *            the voiceMessage to set
     */
    public void setVoiceMessage(String voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    public void setVoiceMessageSeparate(boolean voiceMessageSeparate) {
        this.voiceMessageSeparate = voiceMessageSeparate;
    }

}
