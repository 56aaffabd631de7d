/*
 * Jackson-mapped reply to creating a message, with the new message's id and a success value read
 * as text.
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NewMessageResponse {

   @JsonProperty
   public int messageId;
   
   
   @JsonProperty
   public String success;


public int getMessageId() {
	return messageId;
}


public String getSuccess() {
	return success;
}
}
