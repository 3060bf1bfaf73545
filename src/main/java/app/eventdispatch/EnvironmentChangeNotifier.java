/*
 * Defers an environment-change callback with an int level to one subscriber, delivering it only
 * while that subscription is enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class EnvironmentChangeNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * The level is forwarded untouched; no range is checked here.
   */
  public final int level;
  
  public EnvironmentChangeNotifier(ApplicationEventProxy proxy, EventWrapper subscription, int level)
  {
    this.subscription = subscription;
    this.level = level;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((ApplicationEvent)localSubscription.subscriber).onEnvironmentChange(level);
    }
  }
}
