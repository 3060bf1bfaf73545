/*
 * Holds the MQTT config, SSID and password from construction and, when run, hands them to the
 * subscriber's onDeviceAuthContinue, so the continue step of authorization can be passed around as
 * a Runnable.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.event.DeviceResponseAuthEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model2.MqttConfig;

public final class DeviceAuthContinueTask
  implements Runnable
{
  public final EventWrapper bus;
  public final MqttConfig config;
  public final String ssid;
  public final String password;

  @Override
  public final void run()
  {
    // Nothing is delivered while the wrapper is disabled; the cast throws ClassCastException if
    // the subscriber is not a DeviceResponseAuthEvent.
    if (bus.enabled) {
      ((DeviceResponseAuthEvent)bus.subscriber).onDeviceAuthContinue(config, ssid, password);
    }
  }

  public DeviceAuthContinueTask(DeviceResponseAuthEventProxy proxy, EventWrapper bus, MqttConfig config, String ssid, String password)
  {
    this.bus = bus;
    this.config = config;
    this.ssid = ssid;
    this.password = password;
  }
}
