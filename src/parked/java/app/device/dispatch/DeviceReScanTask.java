package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceScanEvent;
import com.oblenor.feature.device.event.DeviceScanEventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;

/**
 * Asks one subscriber to rescan; it has no payload, so repeated posts simply repeat the request.
 */
public final class DeviceReScanTask
  implements Runnable
{
  public final EventBusSubscriber bus;

  @Override
  public final void run()
  {
    // Dropped without notice when the subscriber is disabled.
    if (bus.enabled) {
      ((DeviceScanEvent)bus.target).onReScan();
    }
  }

  public DeviceReScanTask(DeviceScanEventProxy proxy, EventBusSubscriber bus)
  {
    this.bus = bus;
  }
}
