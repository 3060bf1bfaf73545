/*
 * Keeps resolved records per domain in an access-ordered map. Every get or put refreshes a domain,
 * and the stalest domain is evicted once more than 256 are held.
 */
package net.zalrorix.cache;

import java.util.LinkedHashMap;
import java.util.Map;

import net.zalrorix.DnsRecord;

/**
 * Resolved records by domain; the least recently used domain is dropped past the capacity.
 */
public final class DnsCache {

    private static final int CAPACITY = 256;

    private final LinkedHashMap<String, DnsRecord[]> records =
            new LinkedHashMap<String, DnsRecord[]>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, DnsRecord[]> eldest) {
                    // Checked after each insert: the 257th distinct domain evicts the one least
                    // recently read or written, so the size stays at 256.
                    return size() > CAPACITY;
                }
            };

    public DnsRecord[] get(String domain) {
        return records.get(domain);
    }

    public void put(String domain, DnsRecord[] value) {
        records.put(domain, value);
    }

    public void clear() {
        records.clear();
    }
}
