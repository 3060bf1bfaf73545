/*
 * Turns Bluetooth device requests into dispatched tasks for every DeviceRequestEvent registration:
 * connect, disconnect, scan start and cancel, Wi-Fi scan, and sending Wi-Fi credentials. Each of
 * the six callbacks reads the inherited registers map once, wraps its arguments in a matching task
 * per registration, and passes it to EventDispatcher.dispatch with the registration's subscriber
 * and the inherited isPostMainThread flag. The proxy enforces no call order, such as scanning
 * before connecting.
 */
package com.oblenor.feature.device.event;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

import app.device.dispatch.DeviceScanStartTask;
import app.device.dispatch.DeviceScanCancelTask;
import app.device.dispatch.DeviceConnectTask;
import app.device.dispatch.DeviceDisconnectTask;
import app.device.dispatch.DeviceWifiScanRequestTask;
import app.device.dispatch.DeviceWifiSendTask;

public class DeviceRequestEventProxy
  extends EventProxy<DeviceRequestEvent>
  implements DeviceRequestEvent
{
  @Override
  public void deviceConnect(UniBleDevice device)
  {
    // Reading registers once keeps the null test and the loop on the same map even if the field is
    // replaced meanwhile; a null map makes the request a no-op.
    Map<DeviceRequestEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The same UniBleDevice reference goes to each registration's task.
        DeviceConnectTask task = new DeviceConnectTask(this, registration, device);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void deviceDisconnect(UniBleDevice device)
  {
    Map<DeviceRequestEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        DeviceDisconnectTask task = new DeviceDisconnectTask(this, registration, device);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void deviceScanCancel()
  {
    // Scan start and cancel carry no data, so their tasks receive only the proxy and the
    // registration.
    Map<DeviceRequestEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        DeviceScanCancelTask task = new DeviceScanCancelTask(this, registration);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void deviceScanStart()
  {
    Map<DeviceRequestEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        DeviceScanStartTask task = new DeviceScanStartTask(this, registration);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void deviceWifiScan(int type, UniBleDevice device)
  {
    Map<DeviceRequestEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The int type and the device are forwarded as given, without checks.
        DeviceWifiScanRequestTask task = new DeviceWifiScanRequestTask(this, registration, type, device);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void deviceWifiSend(int type, UniBleDevice device, String ssid, String password)
  {
    Map<DeviceRequestEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The SSID and password are passed to each task as plain strings, with no null or empty
        // check.
        DeviceWifiSendTask task = new DeviceWifiSendTask(this, registration, type, device, ssid, password);
        // The subscriber is cast to EventBusSubscriber, so a registration holding another type
        // fails with ClassCastException here.
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
