/*
 * Defers a feedback message, an int code plus a text, to one subscriber's onMessagePush, skipping
 * delivery if the subscription was disabled before run.
 */
package app.eventdispatch;

import com.oblenor.common.event.FeedbackMessageEvent;
import com.oblenor.common.event.FeedbackMessageEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class FeedbackMessageNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final int code;
  public final String message;
  
  public FeedbackMessageNotifier(FeedbackMessageEventProxy proxy, EventWrapper subscription, int code, String message)
  {
    this.subscription = subscription;
    this.code = code;
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Code and message travel together in one call, so the subscriber always sees the pair
    // captured at construction.
    if (localSubscription.enabled) {
      ((FeedbackMessageEvent)localSubscription.subscriber).onMessagePush(code, message);
    }
  }
}
