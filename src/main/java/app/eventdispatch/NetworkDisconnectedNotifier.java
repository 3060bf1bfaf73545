/*
 * Defers a no-argument network-disconnected callback to one subscriber, delivered only while that
 * subscription is enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.NetworkStatsChangeEvent;
import com.oblenor.common.event.NetworkStatsChangeEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class NetworkDisconnectedNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public NetworkDisconnectedNotifier(NetworkStatsChangeEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Nothing about the network is captured, so the callback carries only the fact of the event.
    if (localSubscription.enabled) {
      ((NetworkStatsChangeEvent)localSubscription.subscriber).onDisconnected();
    }
  }
}
