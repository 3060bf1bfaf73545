/*
 * Read-only after Gson fills it: there are no setters, and the private fields are set through
 * their serialized names.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the firmware check of one device: whether a newer firmware exists, and the device's
 * upgrade state with that release (as UpgradeResponse reads it).
 */
public final class FirmwareUpdate extends BaseEntity {
    @SerializedName("hasNew")
    private boolean hasNew;

    /**
     * When the answer has no update field, this stays null; hasNew reads what was sent, or false
     * if it is absent.
     */
    @SerializedName("update")
    private UpgradeStatusInfo update;

    public boolean hasNew() {
        return hasNew;
    }

    /**
     * The device with the newer release (otaVersionInfo), or null when there is none.
     */
    public UpgradeStatusInfo getUpdate() {
        return update;
    }
}
