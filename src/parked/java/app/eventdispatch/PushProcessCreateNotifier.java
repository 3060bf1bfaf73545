package app.eventdispatch;

import com.oblenor.common.base.BaseApplication;
import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of push-process creation. It forwards the BaseApplication reference held since
 * construction.
 */
public final class PushProcessCreateNotifier
  implements Runnable
{
  public final Subscription subscription;
  public final BaseApplication application;
  
  public PushProcessCreateNotifier(ApplicationEventProxy proxy, Subscription subscription, BaseApplication application)
  {
    this.subscription = subscription;
    this.application = application;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // A disabled subscription is skipped at run time. This calls onPushProcessCreate, not the
    // main-process variant.
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.target).onPushProcessCreate(application);
    }
  }
}
