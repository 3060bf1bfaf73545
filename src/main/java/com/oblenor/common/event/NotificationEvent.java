/*
 * Subscriber contract, marked @Event, for notification actions: posting a built Notification under
 * an id, posting from a NotificationInfo with a NotificationCompat.Builder, cancelling one id, and
 * cancelling all.
 */
package com.oblenor.common.event;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

import app.support.NotificationInfo;

@Event
public interface NotificationEvent extends EventBusSubscriber {

    void onNotificationNotify(int notificationId, Notification notification);

    void onAvatarNotificationNotify(NotificationInfo info, NotificationCompat.Builder builder);

    void onNotificationCancel(int notificationId);

    void onNotificationCancelAll();

}
