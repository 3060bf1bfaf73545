/*
 * List row carrying one device.
 */
package model;

import app.device.model.Device;

import com.oblenor.common.entity.TypedItem;

/**
 * A device row of the device list (item type 2).
 */
public class DeviceListItem extends TypedItem {
    public final Device device;

    public DeviceListItem(Device device) {
        // Item type 2 is what makes the adapter choose the device row view.
        super(2);
        this.device = device;
    }
}
