/*
 * Argument-free signal: when run with the wrapper enabled, it asks the DeviceScanEvent subscriber
 * to scan again through onReScan.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceScanEvent;
import com.oblenor.feature.device.event.DeviceScanEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceReScanTask
  implements Runnable
{
  public final EventWrapper bus;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceScanEvent)bus.subscriber).onReScan();
    }
  }

  public DeviceReScanTask(DeviceScanEventProxy proxy, EventWrapper bus)
  {
    this.bus = bus;
  }
}
