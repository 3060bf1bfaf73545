package com.oblenor.common.entity;

/**
 * List item showing a device's model and hardware version. The constructor sets the item type
 * directly instead of calling super(i).
 */
public class DeviceVersionItem extends TypedItem {
    protected String deviceModel;
    protected String hardwareVer;

    public DeviceVersionItem(int i) {
        this.itemType = i;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getHardwareVer() {
        return this.hardwareVer;
    }

    public final void setDeviceModel(String str) {
        this.deviceModel = str;
    }

    public final void setHardwareVer(String str) {
        this.hardwareVer = str;
    }
}
