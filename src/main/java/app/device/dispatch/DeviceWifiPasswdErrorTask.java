/*
 * Dataless notice of a Wi-Fi password error: run calls onWifiErrorPasswd on a DeviceWifiEvent
 * subscriber, unlike DeviceAuthWifiPasswdErrorTask, which carries config and credentials.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceWifiEvent;
import com.oblenor.feature.device.event.DeviceWifiEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceWifiPasswdErrorTask
  implements Runnable
{
  public final EventWrapper bus;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceWifiEvent)bus.subscriber).onWifiErrorPasswd();
    }
  }

  public DeviceWifiPasswdErrorTask(DeviceWifiEventProxy proxy, EventWrapper bus)
  {
    this.bus = bus;
  }
}
