/*
 * Serves as the single Sentry send callback: it calls AppApplication.acceptEvent but always sends
 * the event, whatever that call returns.
 */
package app.bootstrap;

import io.sentry.event.Event;

public final class SentryEventFilter implements io.sentry.event.helper.ShouldSendEventCallback {

    public static final SentryEventFilter instance = new SentryEventFilter();

    private SentryEventFilter() {
    }

    @Override
    public final boolean shouldSend(Event event) {
        AppApplication.acceptEvent(event);
        return true;
    }
}
