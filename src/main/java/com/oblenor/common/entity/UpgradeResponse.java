/*
 * Wraps an upgrade check result: a hasNew flag and an UpgradeStatusInfo read from the "update"
 * key. hasUpdate is true only when hasNew is true and an entity is present.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

public final class UpgradeResponse extends BaseEntity {
    @SerializedName("update")
    private UpgradeStatusInfo entity = null;
    @SerializedName("hasNew")
    private Boolean hasNew = Boolean.valueOf(false);

    public final UpgradeStatusInfo getEntity() {
        return this.entity;
    }

    public final Boolean getHasNew() {
        return this.hasNew;
    }

    public final Boolean hasUpdate() {
        return Boolean.valueOf(this.hasNew.booleanValue() && this.entity != null);
    }
}
