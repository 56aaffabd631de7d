package app.bootstrap;

import io.sentry.event.Event;

public final class SentryEventFilter implements c.a.h.a.e_2 {

    public static final SentryEventFilter instance = new SentryEventFilter();

    private SentryEventFilter() {
    }

    @Override
    public final boolean a(Event event) {
        AppApplication.acceptEvent(event);
        // Always returns true; the result of acceptEvent is not consulted.
        return true;
    }
}
