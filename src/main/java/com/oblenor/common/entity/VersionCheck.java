/*
 * Holds a version check result from JSON: a check interval, brief device info under the deviceInfo
 * key, hasNew as an int, and versionInfo. hasNewVersion is true only when hasNew equals 1 and
 * versionInfo is present, so a value such as 2 counts as no new version. upgradeStatus and
 * progressValue have no SerializedName, so Gson maps them by field name, and callers can also set
 * them.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

public final class VersionCheck extends BaseEntity {
    @SerializedName("checkInterval")
    private long checkInterval = 0;
    @SerializedName("deviceInfo")
    private DeviceBrief upgradeInfo = null;
    private int upgradeStatus = 0;
    private int progressValue = 0;

    @SerializedName("hasNew")
    private int hasNew = 0;
    @SerializedName("versionInfo")
    private AppVersion versionInfo = null;

    public final int getProgressValue() {
        return this.progressValue;
    }

    public final DeviceBrief getUpgradeInfo() {
        return this.upgradeInfo;
    }

    public final int getUpgradeStatus() {
        return this.upgradeStatus;
    }

    public final AppVersion getVersionInfo() {
        return this.versionInfo;
    }

    public final boolean hasNewVersion() {
        return this.hasNew == 1 && this.versionInfo != null;
    }

    public final void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public final void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
