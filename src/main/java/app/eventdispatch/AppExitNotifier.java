/*
 * Defers a no-argument app-exit callback to one subscriber; run delivers it only while the
 * subscription's enabled flag is set.
 */
package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class AppExitNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public AppExitNotifier(ApplicationEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // The flag is read at run time, so a disable that happens before run suppresses the call.
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.subscriber).onAppExit();
    }
  }
}
