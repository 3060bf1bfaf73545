/*
 * Defers a download-success callback carrying the task id and the resulting File to one
 * subscriber, gated by the subscription's enabled flag at run time.
 */
package app.eventdispatch;

import com.oblenor.common.event.DownloadServiceEvent;
import com.oblenor.common.event.DownloadServiceEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.io.File;

public final class DownloadSuccessNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final String taskId;
  /**
   * The File is forwarded as a reference; run does not check that it exists.
   */
  public final File file;
  
  public DownloadSuccessNotifier(DownloadServiceEventProxy proxy, EventWrapper subscription, String taskId, File file)
  {
    this.subscription = subscription;
    this.taskId = taskId;
    this.file = file;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((DownloadServiceEvent)localSubscription.subscriber).onSuccess(taskId, file);
    }
  }
}
