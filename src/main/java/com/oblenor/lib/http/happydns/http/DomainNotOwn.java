/*
 * Carries no message or cause; callers react only to its type.
 */
package com.oblenor.lib.http.happydns.http;

import java.io.IOException;

/**
 * Thrown by a resolver that does not serve the queried domain; HappyDnsResolver then tries the next
 * resolver.
 */
public final class DomainNotOwn extends IOException {
    public DomainNotOwn() {
        super();
    }
}
