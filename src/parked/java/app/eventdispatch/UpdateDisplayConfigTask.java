package app.eventdispatch;

import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.common.event.ProfileUpdateEventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;

/**
 * Delivers one update-display-config callback to a single subscriber. The event proxy argument is
 * not stored.
 */
public final class UpdateDisplayConfigTask implements Runnable {

	public final EventBusSubscriber subscription;

	public UpdateDisplayConfigTask(ProfileUpdateEventProxy eventProxy,
                                   EventBusSubscriber subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// Delivery happens only if the subscription is still active when this task executes.
		if (subscription.active) {
			((ProfileUpdateEvent) subscription.subscriber).onUpdateDisplayConfig();
		}
	}
}
