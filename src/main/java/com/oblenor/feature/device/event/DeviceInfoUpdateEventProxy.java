/*
 * Broadcasts device and device-group changes to every DeviceInfoUpdateEvent registration. The
 * three callbacks share one pattern: read the inherited registers map once, build a task per
 * registration (DeviceGroupUpdateTask, DeviceInfoUpdateTask or DeviceGroupNotifyTask), and
 * dispatch it with the registration's subscriber and the inherited isPostMainThread flag. The two
 * onDeviceGroupUpdate overloads differ only in whether the group list and a device travel with the
 * event.
 */
package com.oblenor.feature.device.event;

import app.device.model.Device;
import app.device.model.DeviceDetail;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.List;
import java.util.Map;

import app.device.dispatch.DeviceInfoUpdateTask;
import app.device.dispatch.DeviceGroupUpdateTask;
import app.device.dispatch.DeviceGroupNotifyTask;

public class DeviceInfoUpdateEventProxy
  extends EventProxy<DeviceInfoUpdateEvent>
  implements DeviceInfoUpdateEvent
{
  @Override
  public void onDeviceGroupUpdate(List<? extends Device> devices, Device device)
  {
    // A local copy keeps the null check and the loop on one reference; with no registers map, the
    // call does nothing.
    Map<DeviceInfoUpdateEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The wildcard list and the single device go to each task unchanged.
        DeviceGroupUpdateTask task = new DeviceGroupUpdateTask(this, registration, devices, device);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceInfoUpdate(Device device, DeviceDetail detail, int type)
  {
    Map<DeviceInfoUpdateEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The int type is forwarded without validation; its meaning is left to the task.
        DeviceInfoUpdateTask task = new DeviceInfoUpdateTask(this, registration, device, detail, type);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceGroupUpdate()
  {
    Map<DeviceInfoUpdateEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The argument-free overload carries no data, so its task gets only the proxy and the
        // registration.
        DeviceGroupNotifyTask task = new DeviceGroupNotifyTask(this, registration);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
