/*
 * Pairs a Device with its DeviceDetail and one subscription, then reports them through
 * onDeviceDataChange when run, provided the subscription remains enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.DeviceDataChangeEvent;
import com.oblenor.common.event.DeviceDataChangeEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model.Device;
import app.device.model.DeviceDetail;

public final class DeviceDataChangeTask implements Runnable {

	public final EventWrapper subscription;
	public final Device device;
	public final DeviceDetail deviceData;

	public DeviceDataChangeTask(DeviceDataChangeEventProxy eventProxy,
                                EventWrapper subscription,
                                Device device,
                                DeviceDetail deviceData) {
		this.subscription = subscription;
		this.device = device;
		this.deviceData = deviceData;
	}

	@Override
	public void run() {
		// Both objects are passed by the references stored at construction, so changes made to
		// them before run executes are what the subscriber sees.
		if (subscription.enabled) {
			((DeviceDataChangeEvent) subscription.subscriber).onDeviceDataChange(device, deviceData);
		}
	}
}
