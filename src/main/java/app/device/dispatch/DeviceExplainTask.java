/*
 * Delivers device data to a DeviceExplainEvent subscriber: a Device plus a DeviceDetail and an
 * UpdateInfo, passed to onDataReceive in that order when the task runs.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceExplainEvent;
import com.oblenor.feature.device.event.DeviceExplainEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model.Device;
import app.device.model.DeviceDetail;
import app.device.model.UpdateInfo;

public final class DeviceExplainTask
  implements Runnable
{
  public final EventWrapper bus;
  public final Device device;
  /**
   * Either data field may be whatever the caller passed, null included; run does not check them.
   */
  public final DeviceDetail firstData;
  public final UpdateInfo secondData;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceExplainEvent)bus.subscriber).onDataReceive(device, firstData, secondData);
    }
  }

  public DeviceExplainTask(DeviceExplainEventProxy proxy, EventWrapper bus, Device device, DeviceDetail firstData, UpdateInfo secondData)
  {
    this.bus = bus;
    this.device = device;
    this.firstData = firstData;
    this.secondData = secondData;
  }
}
