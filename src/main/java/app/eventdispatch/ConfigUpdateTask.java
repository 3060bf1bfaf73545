/*
 * Carries no payload, only one subscription; run signals onConfigUpdate to that subscriber when
 * the subscription is enabled at that moment.
 */
package app.eventdispatch;

import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.common.event.ProfileUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ConfigUpdateTask implements Runnable {

	public final EventWrapper subscription;

	public ConfigUpdateTask(ProfileUpdateEventProxy eventProxy,
                            EventWrapper subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// The cast expects a ProfileUpdateEvent subscriber; any other type throws
		// ClassCastException here.
		if (subscription.enabled) {
			((ProfileUpdateEvent) subscription.subscriber).onConfigUpdate();
		}
	}
}
