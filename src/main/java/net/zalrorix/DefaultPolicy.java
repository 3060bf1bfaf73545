/*
 * ResolverPolicy whose constructors only create a counter starting at zero; the ResolverConfig
 * argument is not used.
 */
package net.zalrorix;

import java.util.concurrent.atomic.AtomicInteger;

public final class DefaultPolicy implements ResolverPolicy {

    private final AtomicInteger count;

    private DefaultPolicy(){
        count = new AtomicInteger();
    }

    public DefaultPolicy(ResolverConfig config) {
        this();
    }
}
