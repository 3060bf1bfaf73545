/*
 * Request-side task: when run, asks the DeviceRequestEvent subscriber to connect the given
 * UniBleDevice, unlike the response tasks that report connection outcomes.
 */
package app.device.dispatch;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceRequestEvent;
import com.oblenor.feature.device.event.DeviceRequestEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceConnectTask
  implements Runnable
{
  public final EventWrapper bus;
  public final UniBleDevice device;

  @Override
  public final void run()
  {
    // A disabled wrapper suppresses the connect request.
    if (bus.enabled) {
      ((DeviceRequestEvent)bus.subscriber).deviceConnect(device);
    }
  }

  public DeviceConnectTask(DeviceRequestEventProxy proxy, EventWrapper bus, UniBleDevice device)
  {
    this.bus = bus;
    this.device = device;
  }
}
