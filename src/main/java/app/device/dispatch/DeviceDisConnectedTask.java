/*
 * Response-side counterpart of DeviceDisconnectTask: reports that the captured UniBleDevice
 * disconnected by calling onDeviceDisConnected when run.
 */
package app.device.dispatch;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceResponseConnectEvent;
import com.oblenor.feature.device.event.DeviceResponseConnectEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceDisConnectedTask
  implements Runnable
{
  public final EventWrapper bus;
  public final UniBleDevice device;

  @Override
  public final void run()
  {
    // Checked at run time; if the wrapper is disabled by then, the disconnect notice is lost
    // rather than retried.
    if (bus.enabled) {
      ((DeviceResponseConnectEvent)bus.subscriber).onDeviceDisConnected(device);
    }
  }

  public DeviceDisConnectedTask(DeviceResponseConnectEventProxy proxy, EventWrapper bus, UniBleDevice device)
  {
    this.bus = bus;
    this.device = device;
  }
}
