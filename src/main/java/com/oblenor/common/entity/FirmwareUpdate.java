package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the firmware check of one device: whether a newer firmware exists, and that release.
 */
public final class FirmwareUpdate extends BaseEntity {
    @SerializedName("hasNew")
    private boolean hasNew;

    @SerializedName("update")
    private AppVersion update;

    public boolean hasNew() {
        return hasNew;
    }

    /**
     * The newer release, or null when there is none.
     */
    public AppVersion getUpdate() {
        return update;
    }
}
