/*
 * Describes a device's live working state as read from JSON: heater and UV lamp switches as
 * integers, an indicator lamp schedule, sterilizing duration and interval, a stop flag, current
 * and target temperatures with a display string, and a work status icon and text. Strings start
 * empty so they are not null when a key is missing, and numbers start at 0. Each field has a
 * setter, so the object can be changed in place after parsing.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceStatus2 extends BaseEntity {

    /**
     * Kept as an int rather than a boolean; isHeaterOn reduces it to on or off.
     */
    @SerializedName("heaterSwitch")
    private int heaterSwitch;

    @SerializedName("pilotLamp")
    @Nullable
    private PilotLampSchedule pilotLamp;

    @SerializedName("sterilizeDuration")
    private int sterilizeDuration;


    @SerializedName("sterilizeInterval")
    private int sterilizeInterval;


    @SerializedName("stopWorking")
    private boolean stopWorking;

    @SerializedName("targetTemperature")
    private int targetTemperature;

    /**
     * The raw temperature has only a setter; display code reads temperatureStr, which is stored
     * separately and not derived from this number, so setting one leaves the other unchanged.
     */
    @SerializedName("temperature")
    private int temperature;

    @SerializedName("temperatureStr")
    @NotNull
    private String temperatureStr = "";


    /**
     * Like heaterSwitch this switch is an int, but it has no boolean helper; uvcLampSwitchDesc
     * carries its display text.
     */
    @SerializedName("uvcLampSwitch")
    private int uvcLampSwitch;

    @SerializedName("uvcLampSwitchDesc")
    @NotNull
    private String uvcLampSwitchDesc = "";

    @SerializedName("workStatusIcon")
    @Nullable
    private TypedFile workStatusIcon;

    @SerializedName("workStatusText")
    @NotNull
    private String workStatusText = "";


    public int getHeaterSwitch() {
        return heaterSwitch;
    }

    /**
     * True only for exactly 1: a value of 1 gives true, while 0, 2 or -1 all give false, so any
     * other code the device sends reads as off.
     */
    public boolean isHeaterOn() {
        return heaterSwitch == 1;
    }

    public void setHeaterSwitch(int heaterSwitch) {
        this.heaterSwitch = heaterSwitch;
    }

    public PilotLampSchedule getPilotLamp() {
        return pilotLamp;
    }

    public void setPilotLamp(PilotLampSchedule pilotLamp) {
        this.pilotLamp = pilotLamp;
    }

    public void setSterilizeDuration(int sterilizeDuration) {
        this.sterilizeDuration = sterilizeDuration;
    }

    public void setSterilizeInterval(int sterilizeInterval) {
        this.sterilizeInterval = sterilizeInterval;
    }

    public boolean isStopWorking() {
        return stopWorking;
    }

    public void setStopWorking(boolean stopWorking) {
        this.stopWorking = stopWorking;
    }

    public int getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(int targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getTemperatureStr() {
        return temperatureStr;
    }

    public void setTemperatureStr(String temperatureStr) {
        this.temperatureStr = temperatureStr;
    }

    public int getUvcLampSwitch() {
        return uvcLampSwitch;
    }

    public void setUvcLampSwitch(int uvcLampSwitch) {
        this.uvcLampSwitch = uvcLampSwitch;
    }

    public String getUvcLampSwitchDesc() {
        return uvcLampSwitchDesc;
    }

    public void setUvcLampSwitchDesc(String uvcLampSwitchDesc) {
        this.uvcLampSwitchDesc = uvcLampSwitchDesc;
    }

    public TypedFile getWorkStatusIcon() {
        return workStatusIcon;
    }

    public void setWorkStatusIcon(TypedFile workStatusIcon) {
        this.workStatusIcon = workStatusIcon;
    }

    public String getWorkStatusText() {
        return workStatusText;
    }

    public void setWorkStatusText(String workStatusText) {
        this.workStatusText = workStatusText;
    }
}
