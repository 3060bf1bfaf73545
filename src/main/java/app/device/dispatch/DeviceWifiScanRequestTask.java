/*
 * Request-side task asking the DeviceRequestEvent subscriber to run a Wi-Fi scan on the captured
 * UniBleDevice, passing the stored rssi along, when the task runs.
 */
package app.device.dispatch;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceRequestEvent;
import com.oblenor.feature.device.event.DeviceRequestEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceWifiScanRequestTask
  implements Runnable
{
  public final EventWrapper bus;
  /**
   * Kept as an int and passed without range checks.
   */
  public final int rssi;
  public final UniBleDevice device;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceRequestEvent)bus.subscriber).deviceWifiScan(rssi, device);
    }
  }

  public DeviceWifiScanRequestTask(DeviceRequestEventProxy proxy, EventWrapper bus, int rssi, UniBleDevice device)
  {
    this.bus = bus;
    this.rssi = rssi;
    this.device = device;
  }
}
