/*
 * Serializable delivery method with an id, a name and a message length, bound from JSON. Two
 * static helpers work on lists of methods: one looks a method up by id, and the other finds the
 * smallest length.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Method implements Serializable {

    public static final int
            ID_INTERNAL = 1, ID_EMAIL = 2, ID_PHONE = 3, ID_PAGER = 4, ID_FAX = 5, ID_TEXT_MESSAGE = 6;

    @JsonProperty
    public int messageLength;

    @JsonProperty
    public int methodId;

    @JsonProperty
    public String methodName;

    // Linear scan that returns the first method with a matching id, or null if there is none; a
    // null list or a null entry throws NullPointerException.
    public static Method findMethodById(ArrayList<Method> list, int methodId) {
        for (Method method : list) {
            if (method.getMethodId() == methodId) {
                return method;
            }
        }
        return null;
    }

    // Starts at Integer.MAX_VALUE, skips null entries and keeps the smallest length; e.g. 160,
    // 1000 and a null give 160. An empty or all-null list returns Integer.MAX_VALUE, which callers
    // must tell apart from a real length.
    public static int getLowestMessageLength(List<Method> deliveryMethods) {
        int resultMessageLength = Integer.MAX_VALUE;
        for (Method method : deliveryMethods) {
            if (method != null) {
                if (resultMessageLength > method.messageLength) {
                    resultMessageLength = method.messageLength;
                }
            }
        }
        return resultMessageLength;
    }

    public int getMessageLength() {
        return messageLength;
    }

    public int getMethodId() {
        return methodId;
    }

    public String getMethodName() {
        return methodName;
    }
}
