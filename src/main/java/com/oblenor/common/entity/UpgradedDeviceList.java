/*
 * Wraps the JSON array of upgraded devices under "list". getList returns null when that key is
 * absent, so callers must check it before iterating.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 已完成升级的设备列表
 *
 */
public final class UpgradedDeviceList extends BaseEntity {

    @SerializedName("list")
    @Nullable
    private List<UpgradedDevice> list;

    public UpgradedDeviceList() {
        super();
    }

    @Nullable
    public final List<UpgradedDevice> getList() {
        return list;
    }
}
