/*
 * Callback with a single no-argument method, onComplete, that returns nothing.
 */
package app.device.dispatch;

public abstract interface DeviceCallback
{
  public abstract void onComplete();
}
