/*
 * Delivers a received device payload (the Device, its DeviceDetail and an UpdateInfo) to every
 * DeviceExplainEvent registration, wrapping the three objects in one DeviceExplainTask per
 * registration and dispatching it with that registration's subscriber and the inherited
 * isPostMainThread flag.
 */
package com.oblenor.feature.device.event;

import app.device.model.Device;
import app.device.model.DeviceDetail;
import app.device.model.UpdateInfo;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

import app.device.dispatch.DeviceExplainTask;

public class DeviceExplainEventProxy
  extends EventProxy<DeviceExplainEvent>
  implements DeviceExplainEvent
{
  @Override
  public void onDataReceive(Device device, DeviceDetail detail, UpdateInfo updateInfo)
  {
    // Taking the field once into a local keeps the null check and the loop on one map; null means
    // nothing is sent.
    Map<DeviceExplainEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // All three arguments are passed through, with no null check on any of them here.
        DeviceExplainTask task = new DeviceExplainTask(this, registration, device, detail, updateInfo);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
