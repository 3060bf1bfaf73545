package app.eventdispatch;

import com.oblenor.common.event.AppStatusChangedEvent;
import com.oblenor.common.event.AppStatusChangedEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of an onBackground call. It carries no payload, unlike ForegroundNotifier,
 * which passes a flag.
 */
public final class BackgroundNotifier
  implements Runnable
{
  public final Subscription subscription;
  
  public BackgroundNotifier(AppStatusChangedEventProxy proxy, Subscription subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is evaluated when the task runs, not at construction.
    if (localSubscription.enabled) {
      ((AppStatusChangedEvent)localSubscription.target).onBackground();
    }
  }
}
