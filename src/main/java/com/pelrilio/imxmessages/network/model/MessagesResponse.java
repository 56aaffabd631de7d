/*
 * Jackson-mapped reply that holds a list of messages under the messages key; Jackson builds it
 * with the no-argument constructor, while the list constructor stores a given list as it is.
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelrilio.imxmessages.model.Message;

import java.util.List;

public class MessagesResponse {

    @JsonProperty
    public List<Message> messages;
    
    public MessagesResponse() {
    }
    
    public List<Message> getMessages() {
        return messages;
    }
    
    public MessagesResponse(List<Message> messages) {
        this.messages = messages;
    }

}
