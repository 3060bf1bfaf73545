/*
 * Holds one application release record read from JSON: download location, checksum, size, publish
 * time, update strategy, release notes, and version code and name. Gson fills the fields through
 * the @SerializedName keys, and callers read them through the getters. Only the previous version
 * name can be changed afterwards.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 程序版本信息
 *
 */
public final class AppVersion extends BaseEntity {

    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("id")
    private int id;
    @SerializedName("md5")
    private String md5;
    @SerializedName("oldVersionName")
    private String oldVersionName;
    @SerializedName("publishTime")
    private int publishTime;
    @SerializedName("size")
    private int size;
    @SerializedName("strategy")
    private int strategy;
    @SerializedName("updateContent")
    private String updateContent;
    @SerializedName("versionCode")
    private int versionCode;
    @SerializedName("versionName")
    private String versionName;

    /**
     * Gson uses this no-argument constructor before filling fields, so keys missing from the JSON
     * keep these empty strings and zeros instead of null.
     */
    public AppVersion() {
        this.versionName = "";
        this.oldVersionName = "";
        this.versionCode = 0;
        this.size = 0;
        this.downloadUrl = "";
        this.updateContent = "";
        this.strategy = 0;
        this.md5 = "";
        this.publishTime = 0;
        this.id = 0;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final int getId() {
        return this.id;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final String getOldVersionName() {
        return this.oldVersionName;
    }

    public final int getStrategy() {
        return this.strategy;
    }

    public final String getUpdateContent() {
        return this.updateContent;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setOldVersionName(String oldVersionName) {
        this.oldVersionName = oldVersionName;
    }
}
