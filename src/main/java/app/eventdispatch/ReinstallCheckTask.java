/*
 * Invokes onApplicationReInstallCheck on one ApplicationEvent subscriber when run, with no
 * payload, only if the subscription is enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ReinstallCheckTask implements Runnable {

	public final EventWrapper subscription;

	public ReinstallCheckTask(ApplicationEventProxy eventProxy,
                              EventWrapper subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// Checked at run time rather than at construction, so disabling the subscription late
		// suppresses the call.
		if (subscription.enabled) {
			((ApplicationEvent) subscription.subscriber).onApplicationReInstallCheck();
		}
	}
}
