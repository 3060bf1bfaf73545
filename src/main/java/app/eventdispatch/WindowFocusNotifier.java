/*
 * Defers a window-focus-change callback, an activity plus a boolean flag, to one subscriber if its
 * subscription is still enabled at run time.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.ActivityEvent;
import com.oblenor.common.event.ActivityEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class WindowFocusNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final Activity activity;
  /**
   * Captured at construction, so the subscriber gets the focus state as it was then, even if focus
   * has changed again before run.
   */
  public final boolean focused;
  
  public WindowFocusNotifier(ActivityEventProxy proxy, EventWrapper subscription, Activity activity, boolean focused)
  {
    this.subscription = subscription;
    this.activity = activity;
    this.focused = focused;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((ActivityEvent)localSubscription.subscriber).onWindowFocusChanged(activity, focused);
    }
  }
}
