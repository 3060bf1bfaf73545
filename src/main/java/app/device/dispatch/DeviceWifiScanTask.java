/*
 * Delivers a raw List from a Wi-Fi scan to the one-argument onDeviceWifiScan on a
 * DeviceResponseEvent subscriber when run and the wrapper is enabled.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseEvent;
import com.oblenor.feature.device.event.DeviceResponseEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;

public final class DeviceWifiScanTask
  implements Runnable
{
  public final EventWrapper bus;
  public final List wifiList;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceResponseEvent)bus.subscriber).onDeviceWifiScan(wifiList);
    }
  }

  public DeviceWifiScanTask(DeviceResponseEventProxy proxy, EventWrapper bus, List wifiList)
  {
    this.bus = bus;
    this.wifiList = wifiList;
  }
}
