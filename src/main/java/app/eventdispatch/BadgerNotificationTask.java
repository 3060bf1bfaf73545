/*
 * Holds a notification id, a platform Notification and one subscription, and when run passes both
 * values to the subscriber's onNotification if the subscription is still enabled.
 */
package app.eventdispatch;

import android.app.Notification;

import com.oblenor.common.event.BadgerUpdateEvent;
import com.oblenor.common.event.BadgerUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class BadgerNotificationTask implements Runnable {

	public final EventWrapper subscription;
	public final int notificationId;
	public final Notification notification;

	public BadgerNotificationTask(BadgerUpdateEventProxy eventProxy,
                                  EventWrapper subscription,
                                  int notificationId,
                                  Notification notification) {
		this.subscription = subscription;
		this.notificationId = notificationId;
		this.notification = notification;
	}

	@Override
	public void run() {
		// The enabled flag is read here rather than in the constructor, so turning the
		// subscription off between building and running the task drops the call; a subscriber that
		// is not a BadgerUpdateEvent makes the cast throw ClassCastException.
		if (subscription.enabled) {
			((BadgerUpdateEvent) subscription.subscriber).onNotification(notificationId, notification);
		}
	}
}
