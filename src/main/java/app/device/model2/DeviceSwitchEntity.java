/*
 * Switch state built as a DeviceVersionItem of type 2. It holds Gson-mapped lock and disturb
 * booleans, nullable battery info read from the "power" key, and a data-updated display text.
 * Every field has a getter and a setter, so the object can be changed after parsing.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.DeviceVersionItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceSwitchEntity extends DeviceVersionItem {
    @SerializedName("lockStatus")
    private boolean lockStatus;
    @SerializedName("disturbStatus")
    private boolean disturbStatus;
    @SerializedName("power")
    @Nullable
    private BatteryInfo power;
    /**
     * Has no SerializedName and is set to empty in the constructor, so getDataUpdatedText returns
     * empty rather than null until a caller sets it.
     */
    @NotNull
    private String dataUpdatedText;

    public DeviceSwitchEntity() {
        super(2);
        this.dataUpdatedText = "";
    }

    @NotNull
    public final String getDataUpdatedText() {
        return this.dataUpdatedText;
    }

    public final boolean getDisturbStatus() {
        return this.disturbStatus;
    }

    public final boolean getLockStatus() {
        return this.lockStatus;
    }

    @Nullable
    public final BatteryInfo getPower() {
        return this.power;
    }

    public final void setDataUpdatedText(@NotNull String dataUpdatedText) {
        this.dataUpdatedText = dataUpdatedText;
    }

    public final void setDisturbStatus(boolean disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public final void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    /**
     * Null is accepted and stored, after which getPower returns null.
     */
    public final void setPower(@Nullable BatteryInfo batteryInfo) {
        this.power = batteryInfo;
    }
}
