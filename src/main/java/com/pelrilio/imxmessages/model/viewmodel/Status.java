/*
 * States of a requested resource; message deletions are applied only on SUCCESS.
 */
package com.pelrilio.imxmessages.model.viewmodel;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    NEW
}
