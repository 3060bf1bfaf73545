/*
 * Holds time synchronisation settings read from JSON: an NTP server host, a location name, a time
 * zone string and a timestamp. Fields start empty or zero. Each reset method writes one fixed
 * default into its own field and touches no other, so they can be called in any order.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 设备服务器时间同步设置
 *
 */
public final class TimeSettings extends BaseEntity {

    @SerializedName("location")
    private String location;

    @SerializedName("ntpServer")
    private String ntpServer;

    @SerializedName("timeZone")
    private String timeZone;

    @SerializedName("timestamp")
    private long timestamp;

    public TimeSettings() {
        this.ntpServer = "";
        this.location = "";
        this.timeZone = "";
        this.timestamp = 0L;
    }

    public final void resetLocation() {
        this.location = "Asia/Shanghai";
    }

    public final void resetNtpServer() {
        this.ntpServer = "ntp1.aliyun.com";
    }

    public final void resetTimeZone() {
        this.timeZone = "UTC-08";
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getNtpServer() {
        return this.ntpServer;
    }

    public final String getTimeZone() {
        return this.timeZone;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
