/*
 * Short JSON view of a device: its display name, and an icon image read from the key "icon" into
 * an ImageInfo. Both fields stay null when their keys are absent.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import media.ImageInfo;

/**
 * 设备信息简述
 *
 */
public final class DeviceBrief extends BaseEntity {

    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("icon")
    private ImageInfo imageInfo;

    public DeviceBrief() {
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    public final ImageInfo getImageInfo() {
        return this.imageInfo;
    }
}
