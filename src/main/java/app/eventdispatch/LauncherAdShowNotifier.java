/*
 * Defers a launcher-ad-show callback for one activity to a single subscriber, gated by the
 * subscription's enabled flag when run executes.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.LauncherShowEvent;
import com.oblenor.common.event.LauncherShowEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class LauncherAdShowNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final Activity activity;
  
  public LauncherAdShowNotifier(LauncherShowEventProxy proxy, EventWrapper subscription, Activity activity)
  {
    this.subscription = subscription;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Shares the LauncherShowEvent cast with the launcher-show task but calls onLauncherAdShow
    // instead.
    if (localSubscription.enabled) {
      ((LauncherShowEvent)localSubscription.subscriber).onLauncherAdShow(activity);
    }
  }
}
