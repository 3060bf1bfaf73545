package app.eventdispatch;

import com.oblenor.common.event.ViewScrollEvent;
import com.oblenor.common.event.ViewScrollEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of a scroll-to-top request to a single subscriber. It carries no payload.
 */
public final class ScrollToTopNotifier
  implements Runnable
{
  public final Subscription subscription;
  
  public ScrollToTopNotifier(ViewScrollEventProxy proxy, Subscription subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is read when run() executes, so a later disable still suppresses the call.
    if (localSubscription.enabled) {
      ((ViewScrollEvent)localSubscription.target).onScrollToTop();
    }
  }
}
