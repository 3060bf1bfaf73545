/*
 * Delivers a BLE connection fault for one UniBleDevice to onDeviceConnectFault as a deferred
 * Runnable, guarded by the wrapper's enabled flag at run time.
 */
package app.device.dispatch;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceResponseConnectEvent;
import com.oblenor.feature.device.event.DeviceResponseConnectEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceConnectFaultTask
  implements Runnable
{
  public final EventWrapper bus;
  /**
   * The device reference is kept as given and handed over unchanged when the task runs.
   */
  public final UniBleDevice device;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceResponseConnectEvent)bus.subscriber).onDeviceConnectFault(device);
    }
  }

  public DeviceConnectFaultTask(DeviceResponseConnectEventProxy proxy, EventWrapper bus, UniBleDevice device)
  {
    this.bus = bus;
    this.device = device;
  }
}
