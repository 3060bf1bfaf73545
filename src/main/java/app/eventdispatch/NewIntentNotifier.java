/*
 * Defers a new-intent callback, pairing an activity with an Intent, to one subscriber whose
 * subscription must still be enabled at run time.
 */
package app.eventdispatch;

import android.app.Activity;
import android.content.Intent;

import com.oblenor.common.event.ActivityEvent;
import com.oblenor.common.event.ActivityEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class NewIntentNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final Activity activity;
  public final Intent intent;
  
  public NewIntentNotifier(ActivityEventProxy proxy, EventWrapper subscription, Activity activity, Intent intent)
  {
    this.subscription = subscription;
    this.activity = activity;
    this.intent = intent;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Activity and intent are forwarded as the same references given to the constructor; no copy
    // is made here.
    if (localSubscription.enabled) {
      ((ActivityEvent)localSubscription.subscriber).onNewIntent(activity, intent);
    }
  }
}
