/*
 * Hands a list of guide images to receiveImages on a DeviceGuideImagesEvent subscriber when run,
 * if the wrapper is enabled.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceGuideImagesEvent;
import com.oblenor.feature.device.event.DeviceGuideImagesEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;

public final class DeviceGuideImagesTask
  implements Runnable
{
  public final EventWrapper bus;
  /**
   * Raw List kept by reference, so later changes by the caller are visible when run executes.
   */
  public final List images;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceGuideImagesEvent)bus.subscriber).receiveImages(images);
    }
  }

  public DeviceGuideImagesTask(DeviceGuideImagesEventProxy proxy, EventWrapper bus, List images)
  {
    this.bus = bus;
    this.images = images;
  }
}
