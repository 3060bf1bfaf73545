package app.eventdispatch;

import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.common.event.WeChatShareEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of a share cancellation. It carries no payload beyond the subscription.
 */
public final class ShareCancelNotifier
  implements Runnable
{
  public final Subscription subscription;
  
  public ShareCancelNotifier(WeChatShareEventProxy proxy, Subscription subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is read at execution time, so a later disable suppresses the call.
    if (localSubscription.enabled) {
      ((WeChatShareEvent)localSubscription.target).onShareCancel();
    }
  }
}
