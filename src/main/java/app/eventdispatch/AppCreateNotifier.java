/*
 * Defers an application-create callback carrying a name string to one subscriber, delivering it
 * only if that subscription is still enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.ApplicationCreateEvent;
import com.oblenor.common.event.ApplicationCreateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class AppCreateNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final String name;
  
  public AppCreateNotifier(ApplicationCreateEventProxy proxy, EventWrapper subscription, String name)
  {
    this.subscription = subscription;
    this.name = name;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // The name is forwarded unchanged, null included, since nothing here checks it.
    if (localSubscription.enabled) {
      ((ApplicationCreateEvent)localSubscription.subscriber).onCreate(name);
    }
  }
}
