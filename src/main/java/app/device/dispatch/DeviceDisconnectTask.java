/*
 * Request-side task that asks a DeviceRequestEvent subscriber to disconnect the captured
 * UniBleDevice when run, the counterpart of DeviceConnectTask.
 */
package app.device.dispatch;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceRequestEvent;
import com.oblenor.feature.device.event.DeviceRequestEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceDisconnectTask
  implements Runnable
{
  public final EventWrapper bus;
  public final UniBleDevice device;

  @Override
  public final void run()
  {
    // No request is issued while the wrapper is disabled.
    if (bus.enabled) {
      ((DeviceRequestEvent)bus.subscriber).deviceDisconnect(device);
    }
  }

  public DeviceDisconnectTask(DeviceRequestEventProxy proxy, EventWrapper bus, UniBleDevice device)
  {
    this.bus = bus;
    this.device = device;
  }
}
