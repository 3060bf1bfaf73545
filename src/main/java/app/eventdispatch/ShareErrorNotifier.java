/*
 * Defers a share-error callback carrying a message string to one subscriber, skipping it if the
 * subscription was disabled before run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.common.event.WeChatShareEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ShareErrorNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * Forwarded as is; a null message reaches onShareError unchanged.
   */
  public final String message;
  
  public ShareErrorNotifier(WeChatShareEventProxy proxy, EventWrapper subscription, String message)
  {
    this.subscription = subscription;
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((WeChatShareEvent)localSubscription.subscriber).onShareError(message);
    }
  }
}
