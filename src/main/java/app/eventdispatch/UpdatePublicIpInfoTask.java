/*
 * Invokes onUpdatePublicIpInfo on one ProfileUpdateEvent subscriber when run, with no arguments,
 * provided the subscription is enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.common.event.ProfileUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class UpdatePublicIpInfoTask implements Runnable {

	public final EventWrapper subscription;

	public UpdatePublicIpInfoTask(ProfileUpdateEventProxy eventProxy,
                                  EventWrapper subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// The flag is read when run executes, so disabling the subscription beforehand drops the
		// call.
		if (subscription.enabled) {
			((ProfileUpdateEvent) subscription.subscriber).onUpdatePublicIpInfo();
		}
	}
}
