/*
 * Reports Bluetooth connection results for a UniBleDevice (connect failure, connected,
 * disconnected) to every DeviceResponseConnectEvent registration. Each callback reads the
 * inherited registers map once, creates one matching task per registration carrying the device,
 * and hands it to EventDispatcher.dispatch with the registration's subscriber and the inherited
 * isPostMainThread flag.
 */
package com.oblenor.feature.device.event;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

import app.device.dispatch.DeviceConnectedTask;
import app.device.dispatch.DeviceConnectFaultTask;
import app.device.dispatch.DeviceDisConnectedTask;

public class DeviceResponseConnectEventProxy
  extends EventProxy<DeviceResponseConnectEvent>
  implements DeviceResponseConnectEvent
{
  @Override
  public void onDeviceConnectFault(UniBleDevice device)
  {
    // A local copy keeps the null test and the loop on the same map; a null map makes the call a
    // no-op.
    Map<DeviceResponseConnectEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The device that failed to connect is forwarded as is, with no null check.
        DeviceConnectFaultTask task = new DeviceConnectFaultTask(this, registration, device);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceConnected(UniBleDevice device)
  {
    Map<DeviceResponseConnectEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        DeviceConnectedTask task = new DeviceConnectedTask(this, registration, device);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceDisConnected(UniBleDevice device)
  {
    Map<DeviceResponseConnectEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        DeviceDisConnectedTask task = new DeviceDisConnectedTask(this, registration, device);
        // The cast assumes each registration's subscriber is an EventBusSubscriber; any other type
        // throws ClassCastException.
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
