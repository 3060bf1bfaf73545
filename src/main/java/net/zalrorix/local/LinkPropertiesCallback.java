/*
 * Network callback that appends the DNS servers of each link-property change to its
 * LocalDnsResolver and records that a change arrived.
 */
package net.zalrorix.local;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

public final class LinkPropertiesCallback extends ConnectivityManager.NetworkCallback {

	public final LocalDnsResolver owner;

	public LinkPropertiesCallback(LocalDnsResolver owner) {
		this.owner = owner;
	}

	@Override
	public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
		if (linkProperties != null) {
			this.owner.dnsServers.addAll(linkProperties.getDnsServers());
		}
		// The flag is set even for null properties, which keeps resolve from waiting again.
		this.owner.linkPropertiesReceived = true;
	}
}
