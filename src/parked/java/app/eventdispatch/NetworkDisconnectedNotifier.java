package app.eventdispatch;

import com.oblenor.common.event.NetworkStatsChangeEvent;
import com.oblenor.common.event.NetworkStatsChangeEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of a connectivity loss. Unlike the connected case, it carries no network type.
 */
public final class NetworkDisconnectedNotifier
  implements Runnable
{
  public final Subscription subscription;
  
  public NetworkDisconnectedNotifier(NetworkStatsChangeEventProxy proxy, Subscription subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is read at run time, so a later disable suppresses onDisconnected.
    if (localSubscription.enabled) {
      ((NetworkStatsChangeEvent)localSubscription.target).onDisconnected();
    }
  }
}
