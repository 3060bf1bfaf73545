/*
 * Defers the success callback of device authorization, bundling the MQTT config, SSID, password, a
 * Device, a BaseEntity and a boolean flag so run can pass all six to onDeviceAuthSuccess in the
 * order the constructor received them.
 */
package app.device.dispatch;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.event.DeviceResponseAuthEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model.Device;
import app.device.model2.MqttConfig;

public final class DeviceAuthSuccessTask
  implements Runnable
{
  public final EventWrapper bus;
  public final MqttConfig config;
  public final String ssid;
  public final String password;
  public final Device devices;
  public final BaseEntity info;
  /**
   * Passed through as is; this class never branches on it, so both true and false reach the
   * subscriber.
   */
  public final boolean success;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceResponseAuthEvent)bus.subscriber).onDeviceAuthSuccess(config, ssid, password, devices, info, success);
    }
  }

  public DeviceAuthSuccessTask(DeviceResponseAuthEventProxy proxy, EventWrapper bus, MqttConfig config, String ssid, String password, Device devices,
      BaseEntity info, boolean success)
  {
    this.bus = bus;
    this.config = config;
    this.ssid = ssid;
    this.password = password;
    this.devices = devices;
    this.info = info;
    this.success = success;
  }
}
