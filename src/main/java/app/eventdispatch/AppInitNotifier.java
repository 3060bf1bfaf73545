/*
 * Defers a no-argument app-init callback to a single subscriber, gated by that subscription's
 * enabled flag at the moment run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class AppInitNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public AppInitNotifier(ApplicationEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // A disabled subscription makes run a no-op; nothing is retried or reported.
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.subscriber).onAppInit();
    }
  }
}
