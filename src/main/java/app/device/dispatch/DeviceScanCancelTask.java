/*
 * Request-side task with no data that, when run, asks the DeviceRequestEvent subscriber to cancel
 * a device scan; a disabled wrapper drops it.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceRequestEvent;
import com.oblenor.feature.device.event.DeviceRequestEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceScanCancelTask
  implements Runnable
{
  public final EventWrapper bus;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceRequestEvent)bus.subscriber).deviceScanCancel();
    }
  }

  public DeviceScanCancelTask(DeviceRequestEventProxy proxy, EventWrapper bus)
  {
    this.bus = bus;
  }
}
