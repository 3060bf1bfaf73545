/*
 * Holds an upgrade's progress and status integers from JSON; both are public and default to 0.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

public final class UpgradeProgress extends BaseEntity {
    @SerializedName("progress")
    public int progress = 0;
    @SerializedName("status")
    public int status = 0;
}
