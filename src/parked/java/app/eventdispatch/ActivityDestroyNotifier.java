package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.ActivityDestroyEvent;
import com.oblenor.common.event.ActivityDestroyEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Deferred delivery of an activity-destroy callback to a single subscriber. The notifier holds a
 * strong reference to the activity until it is run or dropped.
 */
public final class ActivityDestroyNotifier
  implements Runnable
{
  public final Subscription subscription;
  public final Activity activity;
  
  public ActivityDestroyNotifier(ActivityDestroyEventProxy proxy, Subscription subscription, Activity activity)
  {
    this.subscription = subscription;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    Subscription localSubscription = subscription;
    // Enabled is read at execution time. The target must implement ActivityDestroyEvent or the
    // cast throws.
    if (localSubscription.enabled) {
      ((ActivityDestroyEvent)localSubscription.target).onActivityDestroy(activity);
    }
  }
}
