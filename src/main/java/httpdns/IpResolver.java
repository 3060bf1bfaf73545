/*
 * lookup turns a HostQuery into an array of Address values, one IP string each, and throws
 * IOException when it cannot answer. An Address prints as the bare IP.
 */
package httpdns;

import java.io.IOException;

/**
 * Looks up the IP addresses of a host, for retrying a request against each of them.
 */
public interface IpResolver {

    Address[] lookup(HostQuery query) throws IOException;

    /** One address of the host. */
    final class Address {

        public final String ip;

        public Address(String ip) {
            this.ip = ip;
        }

        @Override
        public String toString() {
            return ip;
        }
    }
}
