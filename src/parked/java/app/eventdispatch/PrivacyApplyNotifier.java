package app.eventdispatch;

import com.oblenor.common.event.UpdatePrivacyEvent;
import com.oblenor.common.event.UpdatePrivacyEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of a privacy-apply event to a single subscriber. It carries no payload, so
 * only the subscription is kept.
 */
public final class PrivacyApplyNotifier
  implements Runnable
{
  public final Subscription subscription;
  
  public PrivacyApplyNotifier(UpdatePrivacyEventProxy proxy, Subscription subscription)
  {
    this.subscription = subscription;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is evaluated at run time, not at construction.
    if (localSubscription.enabled) {
      ((UpdatePrivacyEvent)localSubscription.target).onPrivacyApply();
    }
  }
}
