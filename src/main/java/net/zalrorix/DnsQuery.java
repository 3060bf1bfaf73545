/*
 * Immutable lookup options for HappyDnsResolver and each Resolver. The shorter constructors chain
 * down with defaults, so new DnsQuery(d) gives the same field values as new DnsQuery(d, false,
 * false, 0).
 */
package net.zalrorix;

/**
 * DNS查询参数
 */
public final class DnsQuery {
    /**
     * 要查询的域名
     */
    public final String domain;

    /**
     * 是否返回从缓存中查询到的结果
     */
    public final boolean useCache;

    /**
     * 是否优先从本地查询
     */
    public final boolean localOnly;

    /**
     * 标志位,保留字段
     */
    public final int flags;

    /**
     * @param domain    要查询的域名
     * @param useCache  是否允许使用缓存
     * @param localOnly 是否优先从本地查询
     * @param flags     保留字段，供扩展使用
     */
    public DnsQuery(String domain, boolean useCache, boolean localOnly, int flags) {
        this.domain = domain;
        this.useCache = useCache;
        this.localOnly = localOnly;
        this.flags = flags;
    }

    public DnsQuery(String domain, boolean useCache, boolean localOnly) {
        this(domain, useCache, localOnly, 0);
    }

    /**
     * With localOnly false, HappyDnsResolver tries the cache and resolvers first and uses the
     * local lookup only as a fallback.
     */
    public DnsQuery(String domain, boolean useCache) {
        this(domain, useCache, false);
    }

    public DnsQuery(String domain) {
        this(domain, false);
    }
}
