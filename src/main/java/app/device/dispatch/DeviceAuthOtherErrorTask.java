/*
 * Carries an SSID, BSSID and Throwable from a failed authorization and delivers them to
 * onDeviceAuthOtherError when run; unlike the sibling auth tasks it holds no MQTT config or
 * password.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.event.DeviceResponseAuthEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceAuthOtherErrorTask
  implements Runnable
{
  public final EventWrapper bus;
  public final String ssid;
  public final String bssid;
  public final Throwable error;

  @Override
  public final void run()
  {
    // The Throwable is passed on as is; nothing here logs or rethrows it.
    if (bus.enabled) {
      ((DeviceResponseAuthEvent)bus.subscriber).onDeviceAuthOtherError(ssid, bssid, error);
    }
  }

  public DeviceAuthOtherErrorTask(DeviceResponseAuthEventProxy proxy, EventWrapper bus, String ssid, String bssid, Throwable error)
  {
    this.bus = bus;
    this.ssid = ssid;
    this.bssid = bssid;
    this.error = error;
  }
}
