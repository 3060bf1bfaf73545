/*
 * Invokes onNotificationCancelAll on one NotificationEvent subscriber when run; it carries no id,
 * unlike the single-cancel task, and is skipped when disabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.NotificationEvent;
import com.oblenor.common.event.NotificationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class NotificationCancelAllTask implements Runnable {

	public final EventWrapper subscription;

	public NotificationCancelAllTask(
            NotificationEventProxy eventProxy,
            EventWrapper subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// A subscription disabled before run executes receives nothing.
		if (subscription.enabled) {
			((NotificationEvent) subscription.subscriber).onNotificationCancelAll();
		}
	}
}
