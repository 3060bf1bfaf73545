/*
 * Defers a device info change: a Device, a DeviceDetail and an int update type are stored at
 * construction and passed to onDeviceInfoUpdate when run.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceInfoUpdateEvent;
import com.oblenor.feature.device.event.DeviceInfoUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model.Device;
import app.device.model.DeviceDetail;

public final class DeviceInfoUpdateTask
  implements Runnable
{
  public final EventWrapper bus;
  public final Device device;
  public final DeviceDetail group;
  /**
   * Forwarded without range checks; the subscriber decides what each value means.
   */
  public final int updateType;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceInfoUpdateEvent)bus.subscriber).onDeviceInfoUpdate(device, group, updateType);
    }
  }

  public DeviceInfoUpdateTask(DeviceInfoUpdateEventProxy proxy, EventWrapper bus, Device device, DeviceDetail group, int updateType)
  {
    this.bus = bus;
    this.device = device;
    this.group = group;
    this.updateType = updateType;
  }
}
