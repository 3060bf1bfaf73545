/*
 * Defers one pushed Packet to a single subscriber's onMessagePush, skipping delivery if the
 * subscription has been disabled before run executes.
 */
package app.eventdispatch;

import com.oblenor.common.entity.Packet;
import com.oblenor.common.event.PushMessageEvent;
import com.oblenor.common.event.PushMessageEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class PushMessageNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * The Packet is passed through unchanged; run neither reads nor validates it.
   */
  public final Packet message;
  
  public PushMessageNotifier(PushMessageEventProxy proxy, EventWrapper subscription, Packet message)
  {
    this.subscription = subscription;
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((PushMessageEvent)localSubscription.subscriber).onMessagePush(message);
    }
  }
}
