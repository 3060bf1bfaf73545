/*
 * Keeps the launcher badge in step with app notifications by forwarding events to the
 * BadgerUpdateEvent bus. Forwarding happens only while BadgeCounter reports badge support. A
 * single notification is passed on with its id, and cancel-all resets the count to 0. Single
 * cancels and avatar notifications are ignored.
 */
package app.events;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import app.support.BadgeCounter;
import app.support.NotificationInfo;

import com.oblenor.common.event.BadgerUpdateEvent;
import com.oblenor.common.event.NotificationEvent;
import com.oblenor.lib.eventbus.EventBus;

public final class NotificationBadgeHandler implements NotificationEvent {
    @Override
    public final void onNotificationNotify(int id, Notification notification) {
        if (BadgeCounter.isBadgeSupported()) {
            EventBus.get(BadgerUpdateEvent.class).onNotification(id, notification);
        }
    }

    @Override
    public final void onNotificationCancel(int id) {

    }

    @Override
    public final void onNotificationCancelAll() {
        if (BadgeCounter.isBadgeSupported()) {
            EventBus.get(BadgerUpdateEvent.class).onCountUpdate(0);
        }
    }

    @Override
    public final void onAvatarNotificationNotify(NotificationInfo notificationInfo, NotificationCompat.Builder builder) {

    }
}
