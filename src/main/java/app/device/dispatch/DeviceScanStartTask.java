/*
 * Request-side counterpart of DeviceScanCancelTask: when run with the wrapper enabled, it asks the
 * DeviceRequestEvent subscriber to start a device scan.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceRequestEvent;
import com.oblenor.feature.device.event.DeviceRequestEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceScanStartTask
  implements Runnable
{
  public final EventWrapper bus;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceRequestEvent)bus.subscriber).deviceScanStart();
    }
  }

  public DeviceScanStartTask(DeviceRequestEventProxy proxy, EventWrapper bus)
  {
    this.bus = bus;
  }
}
