/*
 * Describes one device's upgrade state from JSON: device info, two AppVersion objects read from
 * otaVersionInfo and versionInfo, and status and progress integers stored as upgradeStatus and
 * progressValue. Only the two integers have setters, so a parsed instance can be updated as an
 * upgrade moves on, while the other fields stay read-only. Missing keys leave object fields null
 * and integers 0.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import app.device.model.Device;

public final class UpgradeStatusInfo extends BaseEntity {
    @SerializedName("otaVersionInfo")
    private AppVersion otaVersionInfo = null;
    @SerializedName("deviceInfo")
    private Device deviceInfo = null;
    @SerializedName("status")
    private int upgradeStatus = 0;
    @SerializedName("progress")
    private int progressValue = 0;
    @SerializedName("versionInfo")
    private AppVersion versionInfo = null;

    public final Device getDeviceInfo() {
        return this.deviceInfo;
    }

    public final AppVersion getOtaVersionInfo() {
        return this.otaVersionInfo;
    }

    public final int getProgressValue() {
        return this.progressValue;
    }

    public final int getUpgradeStatus() {
        return this.upgradeStatus;
    }

    public final AppVersion getVersionInfo() {
        return this.versionInfo;
    }

    public final void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public final void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
