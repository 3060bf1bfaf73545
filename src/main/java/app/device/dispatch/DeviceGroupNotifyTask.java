/*
 * Carries no data: when run, it calls the no-argument onDeviceGroupUpdate overload, telling the
 * subscriber that groups changed without saying how.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceInfoUpdateEvent;
import com.oblenor.feature.device.event.DeviceInfoUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceGroupNotifyTask
  implements Runnable
{
  public final EventWrapper bus;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceInfoUpdateEvent)bus.subscriber).onDeviceGroupUpdate();
    }
  }

  public DeviceGroupNotifyTask(DeviceInfoUpdateEventProxy proxy, EventWrapper bus)
  {
    this.bus = bus;
  }
}
