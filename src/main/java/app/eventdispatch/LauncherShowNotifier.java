/*
 * Defers a launcher-show callback for one activity to a single subscriber, delivered only if its
 * subscription is still enabled at run time.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.LauncherShowEvent;
import com.oblenor.common.event.LauncherShowEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class LauncherShowNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final Activity activity;
  
  public LauncherShowNotifier(LauncherShowEventProxy proxy, EventWrapper subscription, Activity activity)
  {
    this.subscription = subscription;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Run can be called more than once; each call checks the flag again and may deliver again.
    if (localSubscription.enabled) {
      ((LauncherShowEvent)localSubscription.subscriber).onLauncherShow(activity);
    }
  }
}
