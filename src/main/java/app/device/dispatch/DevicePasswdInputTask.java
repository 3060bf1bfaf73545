/*
 * Forwards a password entry, with its PIN index and hint, to onPasswordInput on a
 * DevicePasswdEvent subscriber when the task runs and the wrapper is enabled.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DevicePasswdEvent;
import com.oblenor.feature.device.event.DevicePasswdEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DevicePasswdInputTask
  implements Runnable
{
  public final EventWrapper bus;
  /**
   * Not validated here; any int, negative included, reaches the subscriber.
   */
  public final int pinIndex;
  public final String password;
  public final String passwordHint;

  @Override
  public final void run()
  {
    if (bus.enabled) {
      ((DevicePasswdEvent)bus.subscriber).onPasswordInput(pinIndex, password, passwordHint);
    }
  }

  public DevicePasswdInputTask(DevicePasswdEventProxy proxy, EventWrapper bus, int pinIndex, String password, String passwordHint)
  {
    this.bus = bus;
    this.pinIndex = pinIndex;
    this.password = password;
    this.passwordHint = passwordHint;
  }
}
