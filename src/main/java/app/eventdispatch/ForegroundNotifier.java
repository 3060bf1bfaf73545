/*
 * Defers a foreground callback with a boolean flag to one subscriber, checking the subscription's
 * enabled state only when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.AppStatusChangedEvent;
import com.oblenor.common.event.AppStatusChangedEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ForegroundNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * Passed straight to onForeground, so false reaches the subscriber through the same method as
   * true.
   */
  public final boolean foreground;
  
  public ForegroundNotifier(AppStatusChangedEventProxy proxy, EventWrapper subscription, boolean foreground)
  {
    this.subscription = subscription;
    this.foreground = foreground;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((AppStatusChangedEvent)localSubscription.subscriber).onForeground(foreground);
    }
  }
}
