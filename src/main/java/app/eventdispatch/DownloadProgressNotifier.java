/*
 * Defers one download-progress update for a task to a single subscriber, forwarding the current
 * and total counts and the percentage if the subscription is enabled when run executes.
 */
package app.eventdispatch;

import com.oblenor.common.event.DownloadServiceEvent;
import com.oblenor.common.event.DownloadServiceEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DownloadProgressNotifier
  implements Runnable
{
  public final EventWrapper subscription;
  public final String taskId;
  public final long current;
  public final long total;
  /**
   * Percent is stored as given and not derived from current and total here, so current 50, total
   * 200 and percent 30 reach onProgress as exactly those three values.
   */
  public final int percent;
  
  public DownloadProgressNotifier(DownloadServiceEventProxy proxy, EventWrapper subscription, String taskId, long current, long total, int percent)
  {
    this.subscription = subscription;
    this.taskId = taskId;
    this.current = current;
    this.total = total;
    this.percent = percent;
  }
  
  @Override
  public final void run()
  {
    EventWrapper localSubscription = subscription;
    if (localSubscription.enabled) {
      ((DownloadServiceEvent)localSubscription.subscriber).onProgress(taskId, current, total, percent);
    }
  }
}
