/*
 * In-memory DNS answer cache keyed by domain, each entry a list of DnsRecordKey; lookup rotates
 * that list by one, then returns records whose type equals the network priority, or type-0 records
 * when none do.
 */
package net.zalrorix.local;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import net.zalrorix.DnsQuery;
import net.zalrorix.DnsRecord;
import net.zalrorix.NetworkStatus;

public final class DnsResponseCache {

	public final ConcurrentHashMap cache = new ConcurrentHashMap();

	public synchronized DnsRecord[] lookup(DnsQuery query, NetworkStatus status) {
		LinkedList list;

		// A missing domain or an empty list gives null, not an empty array.
		if ((list = (LinkedList) this.cache.get(query.domain)) == null || list.isEmpty()) {
			return null;
		}
		// Rotate the entries so repeated lookups start from a different record
		if (list.size() > 1) {
			Object key = list.get(0);
			list.remove(0);
			list.add(key);
		}
		LinkedList defaultList = new LinkedList();
		LinkedList neededList = new LinkedList();
		for (Object key : list) {
			DnsRecordKey recordKey = (DnsRecordKey) key;
			if (recordKey.queryType == 0) {
				defaultList.add(key);
			} else if (recordKey.queryType == status.priority) {
				neededList.add(key);
			}
		}
		final LinkedList recordList;
		// For keys typed 0, 0 and 2, priority 2 yields only the type-2 record, priority 3 yields
		// both type-0 records, and other non-zero types are never returned.
		if (neededList.size() != 0) {
			recordList = neededList;
		} else {
			recordList = defaultList;
		}
		int size = recordList.size();
		ArrayList records = new ArrayList();
		int i = 0;
		while (i < size) {
			DnsRecordKey key = (DnsRecordKey) recordList.get(i);
			if (key != null) {
				DnsRecord record = key.record;
				// Records with a null value are skipped, so the array can be empty even when the
				// list is not.
				if (record != null && record.value != null) {
					records.add(record);
				}
			}
			i++;
		}
		return (DnsRecord[]) records.toArray(new DnsRecord[records.size()]);
	}
}
