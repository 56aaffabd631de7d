/*
 * Jackson-mapped body for an error reply: a code, a message text, names for a dismiss button and
 * an open button, and a link. Jackson reads and writes the annotated public fields directly, and
 * the getters and setters give other code the same values.
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ErrorResponse {

    @JsonProperty
    public String errorCode;
    
    @JsonProperty
    public String errorDismissButtonName;
    
    @JsonProperty
    public String errorMessage;
    
    @JsonProperty
    public String errorOpenButtonName;
    
    @JsonProperty
    public String errorOpenLink;

    /**
     * Lets Jackson create an empty instance and then fill the fields from a JSON object.
     */
    public ErrorResponse(){
        
    }
    
    /**
     * Sets only the message text; the code, both button names and the link stay null.
     */
    public ErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDismissButtonName() {
        return errorDismissButtonName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorOpenButtonName() {
        return errorOpenButtonName;
    }

    public String getErrorOpenLink() {
        return errorOpenLink;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDismissButtonName(String errorDismissButtonName) {
        this.errorDismissButtonName = errorDismissButtonName;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorOpenButtonName(String errorOpenButtonName) {
        this.errorOpenButtonName = errorOpenButtonName;
    }

    public void setErrorOpenLink(String errorOpenLink) {
        this.errorOpenLink = errorOpenLink;
    }
    
}
