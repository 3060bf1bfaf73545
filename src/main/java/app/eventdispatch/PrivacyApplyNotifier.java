/*
 * Defers a no-argument privacy-apply callback to one subscriber, delivered by run only while that
 * subscription stays enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.UpdatePrivacyEvent;
import com.oblenor.common.event.UpdatePrivacyEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class PrivacyApplyNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  
  public PrivacyApplyNotifier(UpdatePrivacyEventProxy proxy, EventWrapper subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // A disabled subscription turns run into a no-op with no retry.
    if (localSubscription.enabled) {
      ((UpdatePrivacyEvent)localSubscription.subscriber).onPrivacyApply();
    }
  }
}
