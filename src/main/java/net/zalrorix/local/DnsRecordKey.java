/*
 * Cache key pairing a DNS record with a query type; two keys match when they hold the same record
 * object, or non-null records with equal values and the same query type.
 */
package net.zalrorix.local;

import net.zalrorix.DnsRecord;

public final class DnsRecordKey {

	public final DnsRecord record;
	public final int queryType;

	public DnsRecordKey(DnsRecord record) {
		// Type 0 marks a default entry, which DnsResponseCache falls back to when no key matches
		// the network priority.
		this(record, 0);
	}

	public DnsRecordKey(DnsRecord record, int queryType) {
		this.record = record;
		this.queryType = queryType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DnsRecordKey)) {
			return false;
		}
		DnsRecordKey that = (DnsRecordKey) o;
		if (this.record == that.record) {
			return true;
		}
		if (this.record != null && that.record != null) {
			return this.record.value.equals(that.record.value) && this.queryType == that.queryType;
		}
		return false;
	}
}
