/*
 * Carries one notification id to a subscriber's onNotificationCancel when run, provided the
 * subscription is enabled then.
 */
package app.eventdispatch;

import com.oblenor.common.event.NotificationEvent;
import com.oblenor.common.event.NotificationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class NotificationCancelTask implements Runnable {

	public final EventWrapper subscription;
	public final int notificationId;

	public NotificationCancelTask(NotificationEventProxy eventProxy,
                                  EventWrapper subscription,
                                  int notificationId) {
		this.subscription = subscription;
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		// The id is passed as stored, with no range check here, so zero or negative values reach
		// the subscriber unchanged.
		if (subscription.enabled) {
			((NotificationEvent) subscription.subscriber).onNotificationCancel(notificationId);
		}
	}
}
