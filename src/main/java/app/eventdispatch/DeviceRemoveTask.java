/*
 * Passes a Device together with a BaseEntity to one subscriber through onDeviceRemove when run,
 * unless the subscription has been disabled by then.
 */
package app.eventdispatch;

import com.oblenor.common.event.DeviceRemoveEvent;
import com.oblenor.common.event.DeviceRemoveEventProxy;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model.Device;

public final class DeviceRemoveTask implements Runnable {

	public final EventWrapper subscription;
	public final Device device;
	public final BaseEntity entity;

	public DeviceRemoveTask(DeviceRemoveEventProxy eventProxy,
                            EventWrapper subscription,
                            Device device,
                            BaseEntity entity) {
		this.subscription = subscription;
		this.device = device;
		this.entity = entity;
	}

	@Override
	public void run() {
		// The stored device and entity are forwarded unchanged, in the same order the constructor
		// received them.
		if (subscription.enabled) {
			((DeviceRemoveEvent) subscription.subscriber).onDeviceRemove(device, entity);
		}
	}
}
