/*
 * Defers a download-start callback for one task id to a single subscriber, delivered only if its
 * subscription is still enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.DownloadServiceEvent;
import com.oblenor.common.event.DownloadServiceEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DownloadStartNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final String taskId;
  
  public DownloadStartNotifier(DownloadServiceEventProxy proxy, EventWrapper subscription, String taskId)
  {
    this.subscription = subscription;
    this.taskId = taskId;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    // Constructing this task does not call onStart; nothing happens until run is invoked.
    if (localSubscription.enabled) {
      ((DownloadServiceEvent)localSubscription.subscriber).onStart(taskId);
    }
  }
}
