/*
 * Reports that the captured UniBleDevice connected, through onDeviceConnected when run, if the
 * wrapper is enabled at that moment.
 */
package app.device.dispatch;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceResponseConnectEvent;
import com.oblenor.feature.device.event.DeviceResponseConnectEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceConnectedTask
  implements Runnable
{
  public final EventWrapper bus;
  public final UniBleDevice device;

  @Override
  public final void run()
  {
    // The cast requires the subscriber to implement DeviceResponseConnectEvent; otherwise run
    // throws.
    if (bus.enabled) {
      ((DeviceResponseConnectEvent)bus.subscriber).onDeviceConnected(device);
    }
  }

  public DeviceConnectedTask(DeviceResponseConnectEventProxy proxy, EventWrapper bus, UniBleDevice device)
  {
    this.bus = bus;
    this.device = device;
  }
}
