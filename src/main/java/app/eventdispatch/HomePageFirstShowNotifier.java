/*
 * Defers a home-page-first-show callback for one activity to a single subscriber, skipped if that
 * subscription has been disabled by the time run executes.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.HomePageShowEvent;
import com.oblenor.common.event.HomePageShowEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class HomePageFirstShowNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final Activity activity;
  
  public HomePageFirstShowNotifier(HomePageShowEventProxy proxy, EventWrapper subscription, Activity activity)
  {
    this.subscription = subscription;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Uses the same HomePageShowEvent cast as the home-page-show task but calls only
    // onHomePageFirstShow.
    if (localSubscription.enabled) {
      ((HomePageShowEvent)localSubscription.subscriber).onHomePageFirstShow(activity);
    }
  }
}
