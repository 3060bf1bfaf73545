package com.oblenor.common.entity;

/**
 * List item showing a device's model and hardware version. The constructor sets the item type
 * directly instead of calling super(itemType).
 */
public class DeviceVersionItem extends TypedItem {
    protected String deviceModel;
    protected String hardwareVer;

    public DeviceVersionItem(int itemType) {
        this.itemType = itemType;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getHardwareVer() {
        return this.hardwareVer;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }
}
