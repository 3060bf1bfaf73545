/*
 * Finds the device's DNS servers and resolves queries against the first one. The constructor tries
 * SystemProperties net.dns1 to net.dns4 by reflection, then the output of getprop, and only if
 * both find nothing registers LinkPropertiesCallback to fill dnsServers later; resolve passes each
 * query to HijackCheckResolver for that server.
 */
package net.zalrorix.local;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import com.oblenor.lib.http.happydns.local.DnshijackingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.zalrorix.DnsQuery;
import net.zalrorix.DnsRecord;
import net.zalrorix.NetworkStatus;
import net.zalrorix.Resolver;

import dnsclient.DnsHostResolver;

public final class LocalDnsResolver implements Resolver {

	/**
	 * Written by the constructor or by LinkPropertiesCallback; resolve only reads entry 0.
	 */
	public final ArrayList dnsServers = new ArrayList();
	public boolean linkPropertiesReceived = false;

	@TargetApi(21)
	public LocalDnsResolver(Context context) {
		ArrayList dnsList = null;
		ArrayList dnsServerList = null;
		try {
			// Any failure in this step, whether reflection or address parsing, lands in the catch
			// and falls through to getprop.
			Method method = Class.forName("android.os.SystemProperties")
					.getMethod("get", new Class[]{String.class});
			dnsServerList = new ArrayList(5);
			String[] strNetDns = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
			for (int i = 0; i < strNetDns.length; i++) {
				String ipStr = (String) method.invoke(null, strNetDns[i]);
				if (ipStr == null || ipStr.length() == 0) continue;
				// An unresolvable value throws here and discards every server this loop already
				// collected.
				InetAddress ip = InetAddress.getByName(ipStr);
				if (ip != null) {
					String ipStr2 = ip.getHostAddress();
					// Duplicates are dropped here by InetAddress equality; the getprop scan below
					// keeps them.
					if (ipStr2 != null && ipStr2.length() != 0 && !dnsServerList.contains(ip)) {
						dnsServerList.add(ip);
					}
				}
			}
			if (dnsServerList.size() <= 0) {
				dnsServerList = null;
			}
		} catch (Exception localException) {
			Logger.getLogger("AndroidDnsServer")
					.log(Level.WARNING, "Exception in findDNSByReflection", localException);
			dnsServerList = null;
		}
		dnsList = dnsServerList;
		if (dnsList == null) {
			try {
				Process process = Runtime.getRuntime().exec("getprop");
				InputStream inputStream = process.getInputStream();
				LineNumberReader lnr = new LineNumberReader(new InputStreamReader(inputStream));
				ArrayList server = new ArrayList(5);
				while (true) {
					String line = lnr.readLine();
					if (line == null) break;
					// For a line like [net.dns1]: [x], split is 9, property is net.dns1 and value
					// is x; a line with an empty value such as [net.dns1]: [] fails the length
					// test and is skipped.
					int split = line.indexOf("]: [");
					if (split > 1 && line.length() - 1 > split + 4) {
						String property = line.substring(1, split);
						String value = line.substring(split + 4, line.length() - 1);
						// Any property ending in these suffixes counts, not only the net.dns ones.
						if (property.endsWith(".dns") || property.endsWith(".dns1")
								|| property.endsWith(".dns2") || property.endsWith(".dns3")
								|| property.endsWith(".dns4")) {
							// A getByName failure here throws an IOException that ends the whole
							// scan, so servers already found are lost and the callback path runs.
							InetAddress ip = InetAddress.getByName(value);
							if (ip == null) continue;
							String ipName = ip.getHostAddress();
							if (ipName == null || ipName.length() == 0) continue;
							server.add(ip);
						}
					}
				}
				if (server.size() > 0) {
					dnsList = server;
				}
			} catch (IOException e) {
				Logger.getLogger("AndroidDnsServer")
						.log(Level.WARNING, "Exception in findDNSByExec", e);
			}
		}
		// Servers then arrive asynchronously, so the constructor returns with dnsServers still
		// empty; registration errors are printed and ignored.
		if (dnsList == null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			if (connectivityManager != null) {
				try {
					connectivityManager.registerNetworkCallback(builder.build(),
							new LinkPropertiesCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// With servers already known, no callback is registered, so later network changes
			// never update this list.
			this.dnsServers.addAll(dnsList);
		}
	}

	@Override
	public DnsRecord[] resolve(DnsQuery query, NetworkStatus status) throws IOException {
		// Give the network callback one chance to deliver servers
		if (this.dnsServers.isEmpty() && !this.linkPropertiesReceived) {
			// A single one-second sleep on the calling thread; an interruption only cuts it short.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (this.dnsServers != null && !this.dnsServers.isEmpty()) {
			// Only the first server is queried; the others are never tried.
			InetAddress server = (InetAddress) this.dnsServers.get(0);
			HijackCheckResolver checkResolver = new HijackCheckResolver(
					new DnsHostResolver(server.getHostAddress()));
			DnsRecord[] records = checkResolver.resolve(query, status);
			if (query.useCache) {
				boolean found = false;
				for (DnsRecord record : records) {
					if (record.type == 5) {
						found = true;
						break;
					}
				}
				if (!found) {
					throw new DnshijackingException(query.domain, server.getHostAddress());
				}
			}

			if (query.flags != 0) {
				for (DnsRecord record : records) {
					if (record.type != 5 && record.ttl > query.flags) {
						throw new DnshijackingException(query.domain, server.getHostAddress(),
								record.ttl);
					}
				}
			}
			return records;
		} else {
			// Reached when no server was found at construction and none arrived during the wait.
			throw new IOException("cant get local dns server");
		}
	}
}
