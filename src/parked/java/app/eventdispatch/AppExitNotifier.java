package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of an app exit event to a single subscriber. It carries no payload.
 */
public final class AppExitNotifier
  implements Runnable
{
  public final Subscription subscription;
  
  public AppExitNotifier(ApplicationEventProxy proxy, Subscription subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is checked when run() executes, not at construction.
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.target).onAppExit();
    }
  }
}
