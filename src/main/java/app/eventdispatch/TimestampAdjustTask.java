/*
 * Delivers a boolean to one subscriber's onTimestampAdjust when run, if the subscription is
 * enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.common.event.ProfileUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class TimestampAdjustTask implements Runnable {

	public final EventWrapper subscription;
	/**
	 * Distinct from subscription.enabled: this field is the payload, while the subscription's flag
	 * decides whether the callback runs at all.
	 */
	public final boolean enabled;

	public TimestampAdjustTask(ProfileUpdateEventProxy eventProxy,
                               EventWrapper subscription,
                               boolean enabled) {
		this.subscription = subscription;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		// For example, a task built with false still calls onTimestampAdjust(false) as long as the
		// subscription is enabled.
		if (subscription.enabled) {
			((ProfileUpdateEvent) subscription.subscriber).onTimestampAdjust(enabled);
		}
	}
}
