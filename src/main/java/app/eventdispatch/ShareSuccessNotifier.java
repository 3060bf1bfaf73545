/*
 * Defers a no-argument share-success callback to one subscriber, delivered by run only while that
 * subscription is enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.common.event.WeChatShareEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ShareSuccessNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public ShareSuccessNotifier(WeChatShareEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Each run call rechecks the flag, so reusing one instance can deliver success more than once.
    if (localSubscription.enabled) {
      ((WeChatShareEvent)localSubscription.subscriber).onShareSuccess();
    }
  }
}
