package app.web;

import f.d.c_2;

import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

/**
 * Holds the HTTP request of the current thread in a {@link ThreadLocal}.
 */
public class RequestHolder implements ServletRequestListener {

    /**
     * Each thread sees only its own value; get on a thread that never set one returns null.
     */
    public static final ThreadLocal<HttpServletRequest> currentRequest;

    static {
        c_2.a(RequestHolder.class);
        currentRequest = new ThreadLocal<HttpServletRequest>();
    }

    public static HttpServletRequest getCurrentRequest() {
        return currentRequest.get();
    }
}
