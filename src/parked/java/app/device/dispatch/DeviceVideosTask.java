package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceVideosEvent;
import com.oblenor.feature.device.event.DeviceVideosEventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;

import java.util.List;

/**
 * Delivers a video list to one subscriber; the list reference is held, not copied.
 */
public final class DeviceVideosTask
  implements Runnable
{
  public final EventBusSubscriber bus;
  public final List videos;

  @Override
  public final void run()
  {
    // Skipped without notice for a disabled subscriber.
    if (bus.enabled) {
      ((DeviceVideosEvent)bus.target).receiveVideos(videos);
    }
  }

  public DeviceVideosTask(DeviceVideosEventProxy proxy, EventBusSubscriber bus, List videos)
  {
    this.bus = bus;
    this.videos = videos;
  }
}
