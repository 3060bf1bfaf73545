/*
 * IOException whose message names the server, the domain and the ttl. The two-argument form
 * records ttl 0, giving "dns hijacking: server S domain D ttl 0".
 */
package com.oblenor.lib.http.happydns.local;

import java.io.IOException;

/**
 * A DNS answer that looks hijacked: it lacks the expected CNAME record, or a record's ttl is above
 * the cap the query sets.
 */
public final class DnshijackingException extends IOException {
    public DnshijackingException(String domain, String server) {
        this(domain, server, 0);
    }

    public DnshijackingException(String domain, String server, int ttl) {
        super("dns hijacking: server " + server + " domain " + domain + " ttl " + ttl);
    }
}
