/*
 * Reports the outcome of a device TCP connection as a DeviceInfo and a Throwable, both handed to
 * onDeviceTcpConnectResult when the task runs.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseTcpEvent;
import com.oblenor.feature.device.event.DeviceResponseTcpEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model2.DeviceInfo;

public final class DeviceTcpConnectTask
  implements Runnable
{
  public final EventWrapper bus;
  public final DeviceInfo tcpResult;
  /**
   * Both fields are passed together unchecked, so the subscriber must tell success from failure
   * itself.
   */
  public final Throwable error;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DeviceResponseTcpEvent)bus.subscriber).onDeviceTcpConnectResult(tcpResult, error);
    }
  }

  public DeviceTcpConnectTask(DeviceResponseTcpEventProxy proxy, EventWrapper bus, DeviceInfo tcpResult, Throwable error)
  {
    this.bus = bus;
    this.tcpResult = tcpResult;
    this.error = error;
  }
}
