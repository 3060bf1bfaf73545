/*
 * Captures a count and one subscription, then delivers the count to that subscriber's
 * onCountUpdate when run, skipping delivery if the subscription is disabled by then.
 */
package app.eventdispatch;

import com.oblenor.common.event.BadgerUpdateEvent;
import com.oblenor.common.event.BadgerUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class BadgerCountUpdateTask implements Runnable {

	public final EventWrapper subscription;
	public final int count;

	public BadgerCountUpdateTask(BadgerUpdateEventProxy eventProxy,
                                 EventWrapper subscription,
                                 int count) {
		this.subscription = subscription;
		this.count = count;
	}

	@Override
	public void run() {
		// The count was fixed at construction, so the subscriber gets the value as it stood when
		// the task was built.
		if (subscription.enabled) {
			((BadgerUpdateEvent) subscription.subscriber).onCountUpdate(count);
		}
	}
}
