/*
 * Holds the extension block of an update entry as parsed by Gson: a numeric associated-device flag
 * and a state text that starts empty when its key is missing.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class DeviceExtension extends com.oblenor.common.entity.BaseEntity {
    /**
     * 关联设备标志位
     */
    @SerializedName("associatedDevice")
    private int associatedDevice;
    /**
     * 拓展文案
     */
    @SerializedName("stateText")
    @NotNull
    private String stateText = "";

    public int getAssociatedDevice() {
        return this.associatedDevice;
    }

    public String getStateText() {
        return this.stateText;
    }
}
