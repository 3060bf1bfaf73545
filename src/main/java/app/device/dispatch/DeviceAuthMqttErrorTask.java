/*
 * Defers the MQTT-error outcome of device authorization: the constructor stores config, SSID and
 * password, and run forwards them to onDeviceAuthMqttError on the wrapper's subscriber.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.event.DeviceResponseAuthEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model2.MqttConfig;

public final class DeviceAuthMqttErrorTask
  implements Runnable
{
  public final EventWrapper bus;
  public final MqttConfig config;
  public final String ssid;
  public final String password;

  @Override
  public final void run()
  {
    // The enabled check happens at run time, so the event is skipped if the wrapper was switched
    // off after the task was built.
    if (bus.enabled) {
      ((DeviceResponseAuthEvent)bus.subscriber).onDeviceAuthMqttError(config, ssid, password);
    }
  }

  public DeviceAuthMqttErrorTask(DeviceResponseAuthEventProxy proxy, EventWrapper bus, MqttConfig config, String ssid, String password)
  {
    this.bus = bus;
    this.config = config;
    this.ssid = ssid;
    this.password = password;
  }
}
