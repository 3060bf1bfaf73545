/*
 * Holds one water cycle mode integer from the "mode" key, readable and settable. It defaults to 2,
 * whereas DeviceConfig's waterCycleMode starts at 1.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class WaterCycleSetting extends BaseEntity {

    @SerializedName("mode")
    private int mode = 2;

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int i) {
        this.mode = i;
    }
}
