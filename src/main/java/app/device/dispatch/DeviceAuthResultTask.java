/*
 * Delivers a device authorization result, keyed by MAC and SSID with an int result code, to a
 * DeviceResponseEvent subscriber rather than the DeviceResponseAuthEvent used by the other auth
 * tasks.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseEvent;
import com.oblenor.feature.device.event.DeviceResponseEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceAuthResultTask
  implements Runnable
{
  public final EventWrapper bus;
  public final String mac;
  public final String ssid;
  public final int resultCode;

  @Override
  public final void run()
  {
    // The result code is passed on unread; its meaning is left to onDeviceAuthResult.
    if (bus.enabled) {
      ((DeviceResponseEvent)bus.subscriber).onDeviceAuthResult(mac, ssid, resultCode);
    }
  }

  public DeviceAuthResultTask(DeviceResponseEventProxy proxy, EventWrapper bus, String mac, String ssid, int resultCode)
  {
    this.bus = bus;
    this.mac = mac;
    this.ssid = ssid;
    this.resultCode = resultCode;
  }
}
