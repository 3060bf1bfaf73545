/*
 * Wraps one pending activity-destroy notification as a Runnable, holding the subscription and the
 * activity so the callback can be delivered later to that single subscriber.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.ActivityDestroyEvent;
import com.oblenor.common.event.ActivityDestroyEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ActivityDestroyNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final Activity activity;
  
  public ActivityDestroyNotifier(ActivityDestroyEventProxy proxy, EventWrapper subscription, Activity activity)
  {
    this.subscription = subscription;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // The enabled flag is read when run executes, not at construction, so a subscription switched
    // off after this task was created gets no call.
    if (localSubscription.enabled) {
      ((ActivityDestroyEvent)localSubscription.subscriber).onActivityDestroy(activity);
    }
  }
}
