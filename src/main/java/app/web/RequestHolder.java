/*
 * Servlet request listener that ties each HTTP request to the thread serving it through a shared
 * static thread-local, so any code on that thread can fetch it with getCurrentRequest.
 */
package app.web;

import org.slf4j.LoggerFactory;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

/**
 * Holds the HTTP request of the current thread in a {@link ThreadLocal}.
 */
public class RequestHolder implements ServletRequestListener {

    public static final ThreadLocal<HttpServletRequest> currentRequest;

    static {
        LoggerFactory.getLogger(RequestHolder.class);
        currentRequest = new ThreadLocal<HttpServletRequest>();
    }

    public static HttpServletRequest getCurrentRequest() {
        return currentRequest.get();
    }

    @Override
    public void requestInitialized(ServletRequestEvent event) {
        ServletRequest request = event.getServletRequest();
        // Non-HTTP requests are skipped and leave the thread-local as it was.
        if (request instanceof HttpServletRequest) {
            currentRequest.set((HttpServletRequest) request);
        }
    }

    @Override
    public void requestDestroyed(ServletRequestEvent event) {
        // Removing rather than setting null drops the thread's entry, so a pooled thread carries
        // no old request.
        currentRequest.remove();
    }
}
