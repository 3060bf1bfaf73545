/*
 * Turns an authorization timeout into a Runnable: config, SSID and password are fixed at
 * construction and handed to onDeviceAuthTimeout when the task runs.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.event.DeviceResponseAuthEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model2.MqttConfig;

public final class DeviceAuthTimeoutTask
  implements Runnable
{
  public final EventWrapper bus;
  public final MqttConfig config;
  public final String ssid;
  public final String password;

  @Override
  public final void run()
  {
    // Skipped entirely when the wrapper is disabled at run time, so no timeout is reported then.
    if (bus.enabled) {
      ((DeviceResponseAuthEvent)bus.subscriber).onDeviceAuthTimeout(config, ssid, password);
    }
  }

  public DeviceAuthTimeoutTask(DeviceResponseAuthEventProxy proxy, EventWrapper bus, MqttConfig config, String ssid, String password)
  {
    this.bus = bus;
    this.config = config;
    this.ssid = ssid;
    this.password = password;
  }
}
