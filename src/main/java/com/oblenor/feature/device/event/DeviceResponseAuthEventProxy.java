/*
 * Reports the outcome of device authorization to every DeviceResponseAuthEvent registration:
 * success, a request to continue, and failures from Bluetooth, MQTT, a missing Wi-Fi network, a
 * wrong Wi-Fi password, a timeout, or any other error. Each of the eight callbacks reads the
 * inherited registers map once, builds a task of the matching type per registration holding the
 * callback's arguments, and hands it to EventDispatcher.dispatch with that registration's
 * subscriber and the inherited isPostMainThread flag. All but onDeviceAuthOtherError carry the
 * MqttConfig with the SSID and password; that one carries a Throwable instead of a config, and
 * onDeviceAuthSuccess adds a Device, a BaseEntity and a bound flag.
 */
package com.oblenor.feature.device.event;

import app.device.model.Device;

import app.device.model2.MqttConfig;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

import app.device.dispatch.DeviceAuthContinueTask;
import app.device.dispatch.DeviceAuthSuccessTask;
import app.device.dispatch.DeviceAuthWifiNotFoundTask;
import app.device.dispatch.DeviceAuthWifiPasswdErrorTask;
import app.device.dispatch.DeviceAuthMqttErrorTask;
import app.device.dispatch.DeviceAuthBleErrorTask;
import app.device.dispatch.DeviceAuthTimeoutTask;
import app.device.dispatch.DeviceAuthOtherErrorTask;

public class DeviceResponseAuthEventProxy
  extends EventProxy<DeviceResponseAuthEvent>
  implements DeviceResponseAuthEvent
{
  @Override
  public void onDeviceAuthBleError(MqttConfig config, String ssid, String password)
  {
    // A local copy of registers keeps the null check and the loop on one map; null means no
    // listener and nothing is dispatched.
    Map<DeviceResponseAuthEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // Config, SSID and password pass through unchanged, with no null check on any of them.
        DeviceAuthBleErrorTask task = new DeviceAuthBleErrorTask(this, registration, config, ssid, password);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceAuthContinue(MqttConfig config, String ssid, String password)
  {
    Map<DeviceResponseAuthEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The continue outcome carries the same three values as the error outcomes, and each
        // registration's task receives them just as they arrived.
        DeviceAuthContinueTask task = new DeviceAuthContinueTask(this, registration, config, ssid, password);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceAuthMqttError(MqttConfig config, String ssid, String password)
  {
    Map<DeviceResponseAuthEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        DeviceAuthMqttErrorTask task = new DeviceAuthMqttErrorTask(this, registration, config, ssid, password);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceAuthOtherError(String ssid, String password, Throwable e)
  {
    Map<DeviceResponseAuthEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The Throwable is forwarded as received; the proxy neither logs nor rethrows it.
        DeviceAuthOtherErrorTask task = new DeviceAuthOtherErrorTask(this, registration, ssid, password, e);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceAuthSuccess(MqttConfig config, String ssid, String password, Device device, BaseEntity entity, boolean bound)
  {
    Map<DeviceResponseAuthEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // bound is forwarded unchanged along with the Device and the BaseEntity; the proxy does
        // not act on it.
        DeviceAuthSuccessTask task = new DeviceAuthSuccessTask(this, registration, config, ssid, password, device, entity, bound);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceAuthTimeout(MqttConfig config, String ssid, String password)
  {
    Map<DeviceResponseAuthEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // A timeout is dispatched as its own task type, separate from the onDeviceAuthOtherError
        // path.
        DeviceAuthTimeoutTask task = new DeviceAuthTimeoutTask(this, registration, config, ssid, password);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceAuthWifiNotFound(MqttConfig config, String ssid, String password)
  {
    Map<DeviceResponseAuthEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        DeviceAuthWifiNotFoundTask task = new DeviceAuthWifiNotFoundTask(this, registration, config, ssid, password);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onDeviceAuthWifiPasswdError(MqttConfig config, String ssid, String password)
  {
    Map<DeviceResponseAuthEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        DeviceAuthWifiPasswdErrorTask task = new DeviceAuthWifiPasswdErrorTask(this, registration, config, ssid, password);
        // Each registration gets its own task instance, dispatched with the shared
        // isPostMainThread flag inherited from EventProxy.
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
