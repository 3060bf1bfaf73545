/*
 * Defers a no-argument scroll-to-bottom callback to one subscriber, delivered by run only while
 * that subscription is enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.ViewScrollEvent;
import com.oblenor.common.event.ViewScrollEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ScrollToBottomNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public ScrollToBottomNotifier(ViewScrollEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // The subscriber is cast to ViewScrollEvent, so the subscription must wrap that type.
    if (localSubscription.enabled) {
      ((ViewScrollEvent)localSubscription.subscriber).onScrollToBottom();
    }
  }
}
