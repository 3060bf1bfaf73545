/*
 * Defers a push-process-create callback carrying the BaseApplication to one subscriber, delivered
 * only if its subscription is enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.base.BaseApplication;
import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class PushProcessCreateNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final BaseApplication application;
  
  public PushProcessCreateNotifier(ApplicationEventProxy proxy, EventWrapper subscription, BaseApplication application)
  {
    this.subscription = subscription;
    this.application = application;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Cast to ApplicationEvent as in the main-process task; this one calls onPushProcessCreate
    // with the captured application.
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.subscriber).onPushProcessCreate(application);
    }
  }
}
