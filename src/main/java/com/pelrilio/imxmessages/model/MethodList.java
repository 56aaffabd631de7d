/*
 * Serializable wrapper for the methods array, with a filter that picks methods by id.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MethodList implements Serializable {

    @JsonProperty
    public ArrayList<Method> methods;

    /**
     * Builds a new list in the order of the requested ids, not of methods; e.g. ids [6, 2] give
     * the method with id 6, then the one with id 2. Unknown ids are skipped, a repeated id adds
     * the method again, and methods must be non-null.
     */
    public ArrayList<Method> filterMethodsByIds(List<Integer> deliveryMethodIds) {
        ArrayList<Method> filteredList = new ArrayList<>();
        for (int methodId : deliveryMethodIds) {
            for (Method method : methods) {
                if (methodId == method.getMethodId()) {
                    filteredList.add(method);
                }
            }
        }
        return filteredList;
    }

    public ArrayList<Method> getMethods() {
        return methods;
    }
}
