package app.eventdispatch;

import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.common.event.WeChatShareEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of a share success event. It carries no payload beyond the subscription.
 */
public final class ShareSuccessNotifier
  implements Runnable
{
  public final Subscription subscription;
  
  public ShareSuccessNotifier(WeChatShareEventProxy proxy, Subscription subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is evaluated at run time. A target that is not a WeChatShareEvent fails the cast.
    if (localSubscription.enabled) {
      ((WeChatShareEvent)localSubscription.target).onShareSuccess();
    }
  }
}
