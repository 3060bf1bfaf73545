/*
 * Delivers the list from a device scan to onDeviceScan on a DeviceResponseScanEvent subscriber
 * when run, provided the wrapper is enabled then.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseScanEvent;
import com.oblenor.feature.device.event.DeviceResponseScanEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;

public final class DeviceScanResultTask
  implements Runnable
{
  public final EventWrapper bus;
  /**
   * Raw List passed by reference; this class does not check it for null or emptiness.
   */
  public final List scanList;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceResponseScanEvent)bus.subscriber).onDeviceScan(scanList);
    }
  }

  public DeviceScanResultTask(DeviceResponseScanEventProxy proxy, EventWrapper bus, List scanList)
  {
    this.bus = bus;
    this.scanList = scanList;
  }
}
