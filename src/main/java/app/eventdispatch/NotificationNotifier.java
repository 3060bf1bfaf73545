/*
 * Defers a notification callback, an int id with its Notification, to one subscriber, delivering
 * it only if the subscription is enabled when run executes.
 */
package app.eventdispatch;

import android.app.Notification;

import com.oblenor.common.event.NotificationEvent;
import com.oblenor.common.event.NotificationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class NotificationNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final int id;
  public final Notification notification;
  
  public NotificationNotifier(NotificationEventProxy proxy, EventWrapper subscription, int id, Notification notification)
  {
    this.subscription = subscription;
    this.id = id;
    this.notification = notification;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Uses the same NotificationEvent cast as the avatar task but calls onNotificationNotify with
    // the id and notification.
    if (localSubscription.enabled) {
      ((NotificationEvent)localSubscription.subscriber).onNotificationNotify(id, notification);
    }
  }
}
