package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of the first page creation event. It keeps the activity reference until it is
 * run.
 */
public final class FirstPageCreateNotifier
  implements Runnable
{
  public final Subscription subscription;
  public final Activity activity;
  
  public FirstPageCreateNotifier(ApplicationEventProxy proxy, Subscription subscription, Activity activity)
  {
    this.subscription = subscription;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is evaluated at run time. The target must implement ApplicationEvent, which the cast
    // requires.
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.target).onFirstPageFirstCreate(activity);
    }
  }
}
