/*
 * Defers a server-connect-status callback carrying a boxed Boolean to one subscriber, delivered
 * only while its subscription is enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.FeedBackStatusEvent;
import com.oblenor.common.event.FeedBackStatusEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ZCServerConnectStatusNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * Boxed, so null is possible and is passed on as is; run never unboxes it.
   */
  public final Boolean status;
  
  public ZCServerConnectStatusNotifier(FeedBackStatusEventProxy proxy, EventWrapper subscription, Boolean status)
  {
    this.subscription = subscription;
    this.status = status;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((FeedBackStatusEvent)localSubscription.subscriber).onZCServerConnectStatus(status);
    }
  }
}
