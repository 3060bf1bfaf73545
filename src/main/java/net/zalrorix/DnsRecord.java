/*
 * Immutable DNS answer holding the address text, record type, TTL, creation time, and the source
 * and server it came from. The three-argument constructor stamps the current time and keeps the
 * TTL as given. The longer constructors take the timestamp from the caller and raise any TTL below
 * 600 to 600.
 */
package net.zalrorix;

import java.util.Date;
import java.util.Locale;

public final class DnsRecord {
    /**
     * DNS 解析 IP值
     */
    public final String value;

    /**
     * 判断A/AAAA记录
     */
    public final int type;

    /**
     * DNS 的 TTL时间 缓存有效期
     */
    public final int ttl;

    /**
     * 记录的创建时间 发出查询的时间
     */
    public final long timestamp;

    /**
     * 记录的来源服务,比如什么服务的dns服务器解析的
     */
    public final String server;

    public final int source;

    public DnsRecord(String v, int type, int ttl) {
        value = v;
        this.type = type;
        this.ttl = ttl;
        // Milliseconds divided by 1000 give whole epoch seconds, the unit
        // HappyDnsResolver.filterValid compares against.
        timestamp = new Date().getTime() / 1000L;
        source = 0;
        server = null;
    }

    public DnsRecord(String v, int type, int ttl, long timestamp, int source) {
        this.value = v;
        this.type = type;
        // A TTL of 30 becomes 600, while 3600 stays 3600.
        this.ttl = Math.max(ttl, 600);
        this.timestamp = timestamp;
        this.source = source;
        server = null;
    }

    public DnsRecord(String v, int type, int ttl, long timestamp, int source, String server) {
        this.value = v;
        this.type = type;
        this.ttl = ttl < 600 ? 600 : ttl;
        this.timestamp = timestamp;
        this.source = source;
        this.server = server;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
                "{type:%s, value:%s, source:%s, server:%s, timestamp:%d, ttl:%d}",
                type, value, source, server, timestamp, ttl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof DnsRecord)) {
            return false;
        }
        DnsRecord record = (DnsRecord) o;
        // source and server are not compared, so answers from different servers with the same
        // value, type, TTL and timestamp are equal.
        return value.equals(record.value) &&
                type == record.type &&
                ttl == record.ttl &&
                timestamp == record.timestamp;
    }
}
