/*
 * Defers a no-argument share-cancel callback to one subscriber, delivered only if that
 * subscription is still enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.common.event.WeChatShareEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ShareCancelNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public ShareCancelNotifier(WeChatShareEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // The cast throws ClassCastException if the subscriber is of a different type.
    if (localSubscription.enabled) {
      ((WeChatShareEvent)localSubscription.subscriber).onShareCancel();
    }
  }
}
