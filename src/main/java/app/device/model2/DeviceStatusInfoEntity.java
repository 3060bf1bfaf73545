/*
 * Device status info mapped by Gson: model and name strings that start empty, plus an int status
 * that decides activity.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class DeviceStatusInfoEntity extends BaseEntity {
    @SerializedName("model")
    @NotNull
    private String model = "";
    @SerializedName("status")
    private int status = 0;
    @SerializedName("name")
    @NotNull
    private String name = "";

    @NotNull
    public final String getModel() {
        return this.model;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final boolean isActive() {
        // Same rule as DeviceModelEntity: the status must be above 0 and not 2, so the default 0
        // counts as inactive.
        return status > 0 && status != 2;
    }
}
