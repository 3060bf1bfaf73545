/*
 * Defers a main-process-create callback carrying the BaseApplication to one subscriber, delivering
 * it only while that subscription is enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.base.BaseApplication;
import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class MainProcessCreateNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * Forwarded as captured; the push-process task carries the same kind of value but calls
   * onPushProcessCreate instead.
   */
  public final BaseApplication application;
  
  public MainProcessCreateNotifier(ApplicationEventProxy proxy, EventWrapper subscription, BaseApplication application)
  {
    this.subscription = subscription;
    this.application = application;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.subscriber).onMainProcessCreate(application);
    }
  }
}
