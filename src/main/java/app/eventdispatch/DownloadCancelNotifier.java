/*
 * Defers a download-cancel callback for one task id to a single subscriber, checking the
 * subscription's enabled flag only when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.DownloadServiceEvent;
import com.oblenor.common.event.DownloadServiceEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DownloadCancelNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  /**
   * Identifies the download to the subscriber; forwarded without checks, so a null or empty id
   * reaches onCancel unchanged.
   */
  public final String taskId;
  
  public DownloadCancelNotifier(DownloadServiceEventProxy proxy, EventWrapper subscription, String taskId)
  {
    this.subscription = subscription;
    this.taskId = taskId;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((DownloadServiceEvent)localSubscription.subscriber).onCancel(taskId);
    }
  }
}
