/*
 * Sends a group change with its data: the list of groups and one Device go to the two-argument
 * onDeviceGroupUpdate overload, unlike DeviceGroupNotifyTask, which sends none.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceInfoUpdateEvent;
import com.oblenor.feature.device.event.DeviceInfoUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model.Device;

import java.util.List;

public final class DeviceGroupUpdateTask
  implements Runnable
{
  public final EventWrapper bus;
  /**
   * Raw List; the element type is not checked here.
   */
  public final List groups;
  public final Device group;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceInfoUpdateEvent)bus.subscriber).onDeviceGroupUpdate(groups, group);
    }
  }

  public DeviceGroupUpdateTask(DeviceInfoUpdateEventProxy proxy, EventWrapper bus, List groups, Device group)
  {
    this.bus = bus;
    this.groups = groups;
    this.group = group;
  }
}
