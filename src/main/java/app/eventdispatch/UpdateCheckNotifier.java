/*
 * Defers a no-argument update-check callback to one subscriber, delivered only if its subscription
 * is enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class UpdateCheckNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public UpdateCheckNotifier(ApplicationEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Constructing the task triggers nothing; onApplicationUpdateCheck is only called from run.
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.subscriber).onApplicationUpdateCheck();
    }
  }
}
