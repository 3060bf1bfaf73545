/*
 * Invokes onUpdateDisplayConfig on one ProfileUpdateEvent subscriber when run, with no arguments,
 * provided the subscription is enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.common.event.ProfileUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class UpdateDisplayConfigTask implements Runnable {

	public final EventWrapper subscription;

	public UpdateDisplayConfigTask(ProfileUpdateEventProxy eventProxy,
                                   EventWrapper subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// A subscriber of another type makes the cast throw ClassCastException.
		if (subscription.enabled) {
			((ProfileUpdateEvent) subscription.subscriber).onUpdateDisplayConfig();
		}
	}
}
