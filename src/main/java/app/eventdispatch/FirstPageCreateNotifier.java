/*
 * Defers a first-page-first-create callback for one activity to a single subscriber, delivered
 * only if the subscription is enabled when run executes.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class FirstPageCreateNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * Holding the activity here keeps it reachable for as long as this task object is.
   */
  public final Activity activity;
  
  public FirstPageCreateNotifier(ApplicationEventProxy proxy, EventWrapper subscription, Activity activity)
  {
    this.subscription = subscription;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.subscriber).onFirstPageFirstCreate(activity);
    }
  }
}
