/*
 * Passes a password entry (an int type, an SSID and a password) to each DevicePasswdEvent
 * registration through one DevicePasswdInputTask per registration, dispatched with the inherited
 * isPostMainThread flag.
 */
package com.oblenor.feature.device.event;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

import app.device.dispatch.DevicePasswdInputTask;

public class DevicePasswdEventProxy
  extends EventProxy<DevicePasswdEvent>
  implements DevicePasswdEvent
{
  @Override
  public void onPasswordInput(int type, String ssid, String password)
  {
    // Null registers means no listener, so the entry is not forwarded.
    Map<DevicePasswdEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // All three values go to every task unchanged; nothing is validated here.
        DevicePasswdInputTask task = new DevicePasswdInputTask(this, registration, type, ssid, password);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
