package net.zalrorix.local;

import net.zalrorix.DnsQuery;
import net.zalrorix.DnsRecord;
import net.zalrorix.NetworkStatus;
import net.zalrorix.NetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The resolver's answer cache (its resolvers, which fill it, are parked): records of the current
 * line win over default ones, and each lookup starts from the next record. No network is used.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsResponseCacheTest {

    @Test
    public void lineRecordsWinAndLookupsRotate() {
        DnsResponseCache cache = new DnsResponseCache();
        NetworkStatus mobile = new NetworkStatus(NetworkType.MOBILE, 2);
        // A host that was never cached gives null, not an empty array.
        assertNull(cache.lookup(new DnsQuery("api.example"), mobile));

        // A LinkedList lets lookup rotate the records in place.
        cache.cache.put("api.example", new LinkedList<>(Arrays.asList(
                new DnsRecordKey(new DnsRecord("10.0.0.1", 1, 600)),
                new DnsRecordKey(new DnsRecord("10.0.0.2", 1, 600), 2),
                new DnsRecordKey(new DnsRecord("10.0.0.3", 1, 600), 2))));

        assertEquals(Arrays.asList("10.0.0.2", "10.0.0.3"), values(cache.lookup(new DnsQuery("api.example"), mobile)));
        assertEquals(Arrays.asList("10.0.0.3", "10.0.0.2"), values(cache.lookup(new DnsQuery("api.example"), mobile)));
        // WIFI matches no line-2 record, so it falls back to the record built without a line, .1.
        assertEquals(Arrays.asList("10.0.0.1"), values(cache.lookup(new DnsQuery("api.example"), NetworkStatus.WIFI)));
    }

    private static java.util.List<String> values(DnsRecord[] records) {
        java.util.List<String> values = new java.util.ArrayList<>();
        for (DnsRecord record : records) {
            values.add(record.value);
        }
        return values;
    }
}
