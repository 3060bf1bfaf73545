/*
 * Defers a network-connected callback carrying a NetworkType to one subscriber, checking the
 * subscription's enabled flag only at the moment run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.NetworkStatsChangeEvent;
import com.oblenor.common.event.NetworkStatsChangeEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.utils.NetworkType;

public final class NetworkConnectedNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * Captured at construction, so the subscriber sees the value as it was then, not the network
   * state at run time.
   */
  public final NetworkType networkInfo;
  
  public NetworkConnectedNotifier(NetworkStatsChangeEventProxy proxy, EventWrapper subscription, NetworkType networkInfo)
  {
    this.subscription = subscription;
    this.networkInfo = networkInfo;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((NetworkStatsChangeEvent)localSubscription.subscriber).onConnected(networkInfo);
    }
  }
}
