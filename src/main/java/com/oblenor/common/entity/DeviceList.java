/*
 * Maps the JSON "list" array to beans, a list of UpgradeStatusInfo entries exposed through
 * getBeans. It stays null when the key is absent.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DeviceList extends BaseEntity {
    @SerializedName("list")
    @Nullable
    private List<? extends UpgradeStatusInfo> beans;

    @Nullable
    public final List<? extends UpgradeStatusInfo> getBeans() {
        return this.beans;
    }
}
