/*
 * Request-side task asking the DeviceRequestEvent subscriber to send Wi-Fi credentials, the SSID
 * and password, to the captured UniBleDevice together with an int type, when run.
 */
package app.device.dispatch;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceRequestEvent;
import com.oblenor.feature.device.event.DeviceRequestEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceWifiSendTask
  implements Runnable
{
  public final EventWrapper bus;
  /**
   * Not interpreted here; its values and their meaning belong to deviceWifiSend.
   */
  public final int type;
  public final UniBleDevice device;
  public final String ssid;
  public final String password;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceRequestEvent)bus.subscriber).deviceWifiSend(type, device, ssid, password);
    }
  }

  public DeviceWifiSendTask(DeviceRequestEventProxy proxy, EventWrapper bus, int type, UniBleDevice device, String ssid, String password)
  {
    this.bus = bus;
    this.type = type;
    this.device = device;
    this.ssid = ssid;
    this.password = password;
  }
}
