/*
 * Defers a no-argument background-state callback to one subscriber, delivered by run only while
 * its subscription is enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.AppStatusChangedEvent;
import com.oblenor.common.event.AppStatusChangedEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class BackgroundNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public BackgroundNotifier(AppStatusChangedEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // The subscriber is cast to AppStatusChangedEvent here, so the subscription must wrap that
    // type.
    if (localSubscription.enabled) {
      ((AppStatusChangedEvent)localSubscription.subscriber).onBackground();
    }
  }
}
