package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of an update-check request to a single subscriber. It carries no payload.
 */
public final class UpdateCheckNotifier
  implements Runnable
{
  public final Subscription subscription;
  
  public UpdateCheckNotifier(ApplicationEventProxy proxy, Subscription subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is evaluated at run time, not at construction.
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.target).onApplicationUpdateCheck();
    }
  }
}
