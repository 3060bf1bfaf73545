/*
 * Defers the Wi-Fi password error outcome of authorization: the constructor keeps config, SSID and
 * password, and run sends them to onDeviceAuthWifiPasswdError on the wrapper's subscriber.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.event.DeviceResponseAuthEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model2.MqttConfig;

public final class DeviceAuthWifiPasswdErrorTask
  implements Runnable
{
  public final EventWrapper bus;
  public final MqttConfig config;
  public final String ssid;
  public final String password;

  @Override
  public final void run()
  {
    // With the wrapper disabled the call is dropped; a subscriber of another type makes the cast
    // throw ClassCastException.
    if (bus.enabled) {
      ((DeviceResponseAuthEvent)bus.subscriber).onDeviceAuthWifiPasswdError(config, ssid, password);
    }
  }

  public DeviceAuthWifiPasswdErrorTask(DeviceResponseAuthEventProxy proxy, EventWrapper bus, MqttConfig config, String ssid, String password)
  {
    this.bus = bus;
    this.config = config;
    this.ssid = ssid;
    this.password = password;
  }
}
