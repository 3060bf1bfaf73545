/*
 * Stores one mode integer, which defaults to 2.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class ModeSetting extends BaseEntity {

    @SerializedName("mode")
    public int mode = 2;

    /**
     * Returns true only when mode is 2, so a new instance reports auto mode until setMode changes
     * it.
     */
    public final boolean isAutoMode() {
        return this.mode == 2;
    }

    public final void setMode(int i) {
        this.mode = i;
    }
}
