/*
 * Reports a Wi-Fi scan outcome through the three-argument onDeviceWifiScan: a DeviceInfo, a raw
 * List and a Throwable, stored at construction and passed on when run.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseWifiEvent;
import com.oblenor.feature.device.event.DeviceResponseWifiEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model2.DeviceInfo;

import java.util.List;

public final class DeviceWifiResultTask
  implements Runnable
{
  public final EventWrapper bus;
  public final DeviceInfo wifiResult;
  public final List wifiList;
  public final Throwable error;

  @Override
  public final void run()
  {
    // Distinct from DeviceWifiScanTask, which calls the one-argument onDeviceWifiScan on a
    // DeviceResponseEvent subscriber.
    if (bus.enabled) {
      ((DeviceResponseWifiEvent)bus.subscriber).onDeviceWifiScan(wifiResult, wifiList, error);
    }
  }

  public DeviceWifiResultTask(DeviceResponseWifiEventProxy proxy, EventWrapper bus, DeviceInfo wifiResult, List wifiList, Throwable error)
  {
    this.bus = bus;
    this.wifiResult = wifiResult;
    this.wifiList = wifiList;
    this.error = error;
  }
}
