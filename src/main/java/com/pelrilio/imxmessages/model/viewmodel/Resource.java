/*
 * Immutable record of a request's Status with optional data and message. The private constructor
 * leaves the four static factories as the only way to build one, and each factory fixes the
 * status.
 */
package com.pelrilio.imxmessages.model.viewmodel;

/**
 * The state of one network request with its data or error message, as a ViewModel publishes it.
 */
public class Resource<T> {
    private final Status status;
    private final T data;
    private final String message;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> idle() {
        return new Resource<>(Status.NEW, null, null);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    /**
     * Only error fills message; the other factories leave it null, and idle has no data either.
     */
    public static <T> Resource<T> error(String message, T data) {
        return new Resource<>(Status.ERROR, data, message);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
