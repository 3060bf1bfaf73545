/*
 * Reports that the Wi-Fi network was not found during authorization by calling
 * onDeviceAuthWifiNotFound with the stored MQTT config, SSID and password once run executes.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.event.DeviceResponseAuthEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model2.MqttConfig;

public final class DeviceAuthWifiNotFoundTask
  implements Runnable
{
  public final EventWrapper bus;
  public final MqttConfig config;
  public final String ssid;
  public final String password;

  @Override
  public final void run()
  {
    // The enabled flag is checked on every run, so running the task again while the wrapper is
    // enabled repeats the callback.
    if (bus.enabled) {
      ((DeviceResponseAuthEvent)bus.subscriber).onDeviceAuthWifiNotFound(config, ssid, password);
    }
  }

  public DeviceAuthWifiNotFoundTask(DeviceResponseAuthEventProxy proxy, EventWrapper bus, MqttConfig config, String ssid, String password)
  {
    this.bus = bus;
    this.config = config;
    this.ssid = ssid;
    this.password = password;
  }
}
