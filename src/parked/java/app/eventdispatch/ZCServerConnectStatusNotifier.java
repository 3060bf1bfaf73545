package app.eventdispatch;

import com.oblenor.common.event.FeedBackStatusEvent;
import com.oblenor.common.event.FeedBackStatusEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of a connect status to a single subscriber. The status is a boxed Boolean and
 * is passed through as given, null included.
 */
public final class ZCServerConnectStatusNotifier
  implements Runnable
{
  public final Subscription subscription;
  public final Boolean status;
  
  public ZCServerConnectStatusNotifier(FeedBackStatusEventProxy proxy, Subscription subscription, Boolean status)
  {
    this.subscription = subscription;
    this.status = status;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // A disabled subscription is skipped at execution time. The target must implement
    // FeedBackStatusEvent.
    if (localSubscription.enabled) {
      ((FeedBackStatusEvent)localSubscription.target).onZCServerConnectStatus(status);
    }
  }
}
