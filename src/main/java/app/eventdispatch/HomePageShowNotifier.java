/*
 * Defers a home-page-show callback for one activity to a single subscriber, delivered only while
 * its subscription is enabled at run time.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.HomePageShowEvent;
import com.oblenor.common.event.HomePageShowEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class HomePageShowNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final Activity activity;
  
  public HomePageShowNotifier(HomePageShowEventProxy proxy, EventWrapper subscription, Activity activity)
  {
    this.subscription = subscription;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Unlike the first-show task this calls onHomePageShow, so every new instance that runs
    // delivers another show event.
    if (localSubscription.enabled) {
      ((HomePageShowEvent)localSubscription.subscriber).onHomePageShow(activity);
    }
  }
}
