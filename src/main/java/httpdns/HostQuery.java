/*
 * Immutable holder of one host name, which prints as HostQuery{host} in logs; the constructor does
 * not check it.
 */
package httpdns;

/**
 * A host name to look up.
 */
public final class HostQuery {

    public final String host;

    public HostQuery(String host) {
        this.host = host;
    }

    @Override
    public String toString() {
        return "HostQuery{" + host + "}";
    }
}
