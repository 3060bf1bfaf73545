/*
 * Resolver wrapper that queries a DnsHostResolver and rejects answers it treats as hijacked by
 * throwing DnshijackingException instead of returning them.
 */
package net.zalrorix.local;

import com.oblenor.lib.http.happydns.local.DnshijackingException;

import net.zalrorix.DnsQuery;
import net.zalrorix.DnsRecord;
import net.zalrorix.NetworkStatus;
import net.zalrorix.Resolver;

import dnsclient.DnsHostResolver;

public final class HijackCheckResolver implements Resolver {

	public final DnsHostResolver delegate;

	public HijackCheckResolver(DnsHostResolver delegate) {
		this.delegate = delegate;
	}

	@Override
	public DnsRecord[] resolve(DnsQuery query, NetworkStatus status)
			throws DnshijackingException {
		DnsRecord[] records = this.delegate.resolve(query, status);
		// With useCache set, at least one record of type 5 must be present.
		if (query.useCache) {
			String server = null;
			boolean found = false;
			for (DnsRecord record : records) {
				if (record.type == 5) {
					found = true;
					server = record.server;
					break;
				}
			}
			if (!found) {
				throw new DnshijackingException(query.domain, server);
			}
		}
		// A non-zero flags value caps the TTL of every record not of type 5: with flags 600 a
		// record with TTL 3600 throws, while one with TTL 300 passes.
		if (query.flags != 0) {
			for (DnsRecord record : records) {
				if (record.type != 5 && record.ttl > query.flags) {
					throw new DnshijackingException(query.domain, record.server, record.ttl);
				}
			}
		}
		return records;
	}
}
