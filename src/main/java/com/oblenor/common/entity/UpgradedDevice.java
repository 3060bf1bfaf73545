/*
 * Pairs an upgraded device's details, read from the JSON key "deviceInfo" and possibly null, with
 * the long timestamp from "upgradedTs", which defaults to zero.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import app.device.model.Device;

import org.jetbrains.annotations.Nullable;

/**
 * 已完成升级的设备
 *
 */
public final class UpgradedDevice extends BaseEntity {

    @SerializedName("deviceInfo")
    @Nullable
    private Device deviceInfo;

    @SerializedName("upgradedTs")
    private long upgradedTs;

    public UpgradedDevice() {
        super();
    }

    @Nullable
    public final Device getDeviceInfo() {
        return this.deviceInfo;
    }

    public final long getUpgradedTs() {
        return this.upgradedTs;
    }
}
