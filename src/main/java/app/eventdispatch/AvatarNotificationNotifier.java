/*
 * Defers an avatar-notification callback, carrying a NotificationInfo and a
 * NotificationCompat.Builder, to one subscriber if its subscription is still enabled when run
 * executes.
 */
package app.eventdispatch;

import androidx.core.app.NotificationCompat;

import app.support.NotificationInfo;

import com.oblenor.common.event.NotificationEvent;
import com.oblenor.common.event.NotificationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class AvatarNotificationNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final NotificationInfo avatar;
  /**
   * The builder reference is stored and handed over as is, so changes the subscriber makes act on
   * the same builder object the caller passed in.
   */
  public final NotificationCompat.Builder builder;
  
  public AvatarNotificationNotifier(NotificationEventProxy proxy, EventWrapper subscription, NotificationInfo avatar, NotificationCompat.Builder builder)
  {
    this.subscription = subscription;
    this.avatar = avatar;
    this.builder = builder;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((NotificationEvent)localSubscription.subscriber).onAvatarNotificationNotify(avatar, builder);
    }
  }
}
