/*
 * Jackson-mapped reply to a token request, carrying the token, the user id and details of a
 * warning: its code, message text, names for a dismiss button and an open button, and a link to
 * open. Jackson creates it with the no-argument constructor and fills the annotated public fields,
 * and the getters and setters give other code the same values.
 */
package com.pelrilio.imxmessages.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TokenResponse {
    
    /**
     * Known values for a code such as warningCode; nothing in this class compares against them.
     */
    public static final String CODE_APP_LINK = "app.link";
    public static final String CODE_WARNING  = "warning"; 

    @JsonProperty
    public String warningCode;
    
    @JsonProperty
    public String warningDismissButtonName;
    
    @JsonProperty
    public String warningMessage;
    
    @JsonProperty
    public String warningOpenButtonName;
    
    @JsonProperty
    public String warningOpenLink;
    
    @JsonProperty
    public String token;
    
    /**
     * Declared as int rather than Integer, so a reply without a userId leaves it at 0 instead of
     * null.
     */
    @JsonProperty
    public int userId;

    public TokenResponse(){
        
    }
    
    public String getToken() {
        return token;
    }
    
    public int getUserId() {
        return userId;
    }

    public String getWarningCode() {
        return warningCode;
    }

    public String getWarningDismissButtonName() {
        return warningDismissButtonName;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public String getWarningOpenButtonName() {
        return warningOpenButtonName;
    }

    public String getWarningOpenLink() {
        return warningOpenLink;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWarningCode(String warningCode) {
        this.warningCode = warningCode;
    }

    public void setWarningDismissButtonName(String warningDismissButtonName) {
        this.warningDismissButtonName = warningDismissButtonName;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public void setWarningOpenButtonName(String warningOpenButtonName) {
        this.warningOpenButtonName = warningOpenButtonName;
    }

    public void setWarningOpenLink(String warningOpenLink) {
        this.warningOpenLink = warningOpenLink;
    }
    
}
