/*
 * Holds the last empty and last full states with their timestamps from JSON. Only
 * getLastEmptyState exposes a value; the other three fields have no accessors here.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class FillStatus extends BaseEntity {

    @SerializedName("lastEmptyState")
    private int lastEmptyState;

    @SerializedName("lastEmptyTs")
    private long lastEmptyTs;

    @SerializedName("lastFullState")
    private int lastFullState;

    @SerializedName("lastFullTs")
    private long lastFullTs;

    public final int getLastEmptyState() {
        return this.lastEmptyState;
    }
}
