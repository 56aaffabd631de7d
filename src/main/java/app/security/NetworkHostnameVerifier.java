/*
 * Hostname verifier, shared as a single instance, whose decision is whatever the platform's
 * default HTTPS hostname verifier returns. Before deciding, it passes the hostname and session to
 * NetworkManager.acceptAllHostnames and makes no use of that call.
 */
package app.security;

import com.pelrilio.imxmessages.network.NetworkManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class NetworkHostnameVerifier implements HostnameVerifier {
    public static final NetworkHostnameVerifier INSTANCE = new NetworkHostnameVerifier();

    private NetworkHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        NetworkManager.acceptAllHostnames(hostname, session);
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
