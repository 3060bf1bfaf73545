/*
 * Handler for badge events that passes a count to nf.b.applyCount, together with the application
 * from ActivityRegistry. The count is either given alone or taken from a notification's number
 * field. For a notification on a badge ROM, the notification is posted afterwards.
 */
package app.events;

import android.app.Notification;

import app.support.NotificationHelper;

import com.oblenor.common.event.BadgerUpdateEvent;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.DeviceUtil;

/**
 * Sets the launcher badge through the badge library: to a notification's number (its unread
 * count), or to a count given alone (0 once all notifications are cancelled). On badge ROMs
 * NotificationHelper leaves the notification to this handler, which posts it once the badge is set.
 */
public final class BadgerUpdateHandler implements BadgerUpdateEvent {

    @Override
    public void onCountUpdate(int count) {
        nf.b.applyCount(ActivityRegistry.getApp(), count);
    }

    @Override
    public void onNotification(int id, Notification notification) {
        nf.b.applyCount(ActivityRegistry.getApp(), notification.number);
        // The count is set first and the notification posted after it; on other ROMs this handler
        // posts nothing.
        if (DeviceUtil.isBadgeRom()) {
            NotificationHelper.postNotification(id, notification);
        }
    }
}
