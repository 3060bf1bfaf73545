/*
 * Delivers a list of videos to receiveVideos on a DeviceVideosEvent subscriber when run, if the
 * wrapper is enabled at that time.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceVideosEvent;
import com.oblenor.feature.device.event.DeviceVideosEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;

public final class DeviceVideosTask
  implements Runnable
{
  public final EventWrapper bus;
  public final List videos;

  @Override
  public final void run()
  {
    // The list goes over as is, without copying.
    if (bus.enabled) {
      ((DeviceVideosEvent)bus.subscriber).receiveVideos(videos);
    }
  }

  public DeviceVideosTask(DeviceVideosEventProxy proxy, EventWrapper bus, List videos)
  {
    this.bus = bus;
    this.videos = videos;
  }
}
