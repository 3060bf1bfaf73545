/*
 * Defers a download-error callback, pairing the task id with the reported exception, to one
 * subscriber whose subscription must still be enabled at run time.
 */
package app.eventdispatch;

import com.oblenor.common.event.DownloadServiceEvent;
import com.oblenor.common.event.DownloadServiceEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DownloadErrorNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final String taskId;
  /**
   * The exception is only passed on as an argument; run never throws it.
   */
  public final Exception error;
  
  public DownloadErrorNotifier(DownloadServiceEventProxy proxy, EventWrapper subscription, String taskId, Exception error)
  {
    this.subscription = subscription;
    this.taskId = taskId;
    this.error = error;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((DownloadServiceEvent)localSubscription.subscriber).onError(taskId, error);
    }
  }
}
