/*
 * Packages a BLE-error outcome of device authorization as a Runnable, so onDeviceAuthBleError can
 * be delivered later with the MQTT config, SSID and password captured at construction.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.event.DeviceResponseAuthEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model2.MqttConfig;

public final class DeviceAuthBleErrorTask
  implements Runnable
{
  public final EventWrapper bus;
  public final MqttConfig config;
  public final String ssid;
  public final String password;

  @Override
  public final void run()
  {
    // The enabled flag is read when run executes, not at construction, so a wrapper disabled in
    // between drops the event.
    if (bus.enabled) {
      ((DeviceResponseAuthEvent)bus.subscriber).onDeviceAuthBleError(config, ssid, password);
    }
  }

  public DeviceAuthBleErrorTask(DeviceResponseAuthEventProxy proxy, EventWrapper bus, MqttConfig config, String ssid, String password)
  {
    this.bus = bus;
    this.config = config;
    this.ssid = ssid;
    this.password = password;
  }
}
