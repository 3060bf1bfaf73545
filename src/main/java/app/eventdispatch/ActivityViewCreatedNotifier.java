/*
 * Defers one view-created notification and, when run, passes the captured activity and view to
 * that subscriber's onActivityViewCreated.
 */
package app.eventdispatch;

import android.app.Activity;
import android.view.View;

import com.oblenor.common.event.ActivityEvent;
import com.oblenor.common.event.ActivityEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ActivityViewCreatedNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final Activity activity;
  public final View view;
  
  public ActivityViewCreatedNotifier(ActivityEventProxy proxy, EventWrapper subscription, Activity activity, View view)
  {
    this.subscription = subscription;
    this.activity = activity;
    this.view = view;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Delivery is skipped if the subscription was disabled between creating and running this task;
    // the subscriber is cast to ActivityEvent, so another type would throw ClassCastException.
    if (localSubscription.enabled) {
      ((ActivityEvent)localSubscription.subscriber).onActivityViewCreated(activity, view);
    }
  }
}
