/*
 * Returns the platform's default TLS socket factory, which is built from the default SSLContext.
 */
package mqtt;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Asks for the broker link over TLS, with the platform's trust store.
 */
public final class SslSocketConfig {
    public SocketFactory socketFactory() {
        return SSLSocketFactory.getDefault();
    }
}
