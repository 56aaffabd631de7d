/*
 * Base class for activity intent builders that exposes the intent and context as fields, so
 * callers can add extras directly before starting the activity.
 */
package com.pelrilio.imxmessages.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * An activity intent builder whose intent, context and options are public, for the callers that
 * fill in the intent and start the activity themselves.
 */
public abstract class PublicIntentBuilder<I extends PublicIntentBuilder<I>> extends ActivityIntentBuilder<I> {

    /**
     * Field initialisers run after the superclass constructor, so get() and getContext() already
     * see the builder's state.
     */
    public final Intent intent = get();
    public final Context context = getContext();
    /**
     * Null until a caller assigns it.
     */
    public Bundle options;

    public PublicIntentBuilder(Context context, Class<?> clz) {
        super(context, clz);
    }
}
