/*
 * Defers a no-argument scroll-to-top callback to one subscriber, gated by the subscription's
 * enabled flag when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.ViewScrollEvent;
import com.oblenor.common.event.ViewScrollEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ScrollToTopNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public ScrollToTopNotifier(ViewScrollEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Mirrors the scroll-to-bottom task on the same ViewScrollEvent type, differing only in
    // calling onScrollToTop.
    if (localSubscription.enabled) {
      ((ViewScrollEvent)localSubscription.subscriber).onScrollToTop();
    }
  }
}
