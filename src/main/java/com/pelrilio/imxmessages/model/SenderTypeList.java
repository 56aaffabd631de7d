/*
 * Holds the sender types list from JSON and picks a default sender. hasSystemAsSender looks for
 * the system type in the list kept by SenderCache, and getDefaultSender combines that answer with
 * a stored user preference.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelrilio.imxmessages.MessagesApplication_;

import app.message.di.UserPreferences;
import app.session.SenderCache;

import java.io.Serializable;
import java.util.ArrayList;

public class SenderTypeList implements Serializable {
    @JsonProperty
    public ArrayList<SenderType> senderTypes;

    public ArrayList<SenderType> getSenderTypes() {
        return senderTypes;
    }

    /**
     * Returns SENDER_SYSTEM only when the cached list offers the system type and the preference is
     * true; in every other case it returns SENDER_MYSELF.
     */
    public static int getDefaultSender() {
        boolean systemIsSender = hasSystemAsSender();
        // the preference is only read when the system may be used as sender
        return (systemIsSender && new UserPreferences(MessagesApplication_.instance).getDefaultSenderIsSystemPref().get())
                ? SenderType.SENDER_SYSTEM : SenderType.SENDER_MYSELF;
    }

    public static boolean hasSystemAsSender() {
        SenderCache senderCache = SenderCache.getInstance(MessagesApplication_.instance);
        SenderTypeList senderTypeList = senderCache.getSenderTypeList();
        boolean systemIsSender = false;
        // With no cached list the answer stays false; the loop stops at the first system entry.
        if (senderTypeList != null) {
            for (SenderType senderType : senderTypeList.senderTypes)
                if (senderType.getSenderTypeId() == SenderType.SENDER_SYSTEM) {
                    systemIsSender = true;
                    break;
                }
        }
        return systemIsSender;
    }
}
