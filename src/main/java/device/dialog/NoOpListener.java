/*
 * Implements DeviceListener with an empty body, adding no behaviour of its own.
 */
package device.dialog;

import listener.DeviceListener;

public final class NoOpListener implements DeviceListener {
}
