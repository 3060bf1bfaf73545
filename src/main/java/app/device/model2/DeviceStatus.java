/*
 * Status of a dispensing device read from JSON: a buzzer slot, a dispense plan, do-not-disturb and
 * lock flags, a pilot lamp schedule, battery info and a stop-dispense window. Every field has a
 * setter. disturbStatus has a setter but no getter in this class, while the other fields have
 * both.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class DeviceStatus extends BaseEntity {

    @SerializedName("buzzer")
    @Nullable
    private TimeSlot buzzer;

    @SerializedName("dispenseMode")
    @Nullable
    private FeedPlanEntity dispenseMode;

    /**
     * This boolean and lockStatus default to false when their keys are missing.
     */
    @SerializedName("disturbStatus")
    private boolean disturbStatus;

    @SerializedName("lockStatus")
    private boolean lockStatus;

    @SerializedName("pilotLamp")
    @Nullable
    private PilotLampSchedule pilotLamp;

    @SerializedName("power")
    @Nullable
    private BatteryInfo power;

    /**
     * StopDispenseSchedule holds start and end hour and minute, plus an enabled int that defaults
     * to 1 inside that object. This field itself stays null when the key is missing.
     */
    @SerializedName("stopDispense")
    @Nullable
    private StopDispenseSchedule stopDispense;

    @Nullable
    public final TimeSlot getBuzzer() {
        return this.buzzer;
    }

    @Nullable
    public final FeedPlanEntity getDispenseMode() {
        return this.dispenseMode;
    }

    public final boolean getLockStatus() {
        return this.lockStatus;
    }

    @Nullable
    public final PilotLampSchedule getPilotLamp() {
        return this.pilotLamp;
    }

    @Nullable
    public final BatteryInfo getPower() {
        return this.power;
    }

    @Nullable
    public final StopDispenseSchedule getStopDispense() {
        return this.stopDispense;
    }

    public final void setBuzzer(@Nullable TimeSlot timeSlot) {
        this.buzzer = timeSlot;
    }

    public final void setDispenseMode(@Nullable FeedPlanEntity feedPlanEntity) {
        this.dispenseMode = feedPlanEntity;
    }

    public final void setDisturbStatus(boolean disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public final void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    public final void setPilotLamp(@Nullable PilotLampSchedule pilotLampSchedule) {
        this.pilotLamp = pilotLampSchedule;
    }

    public final void setPower(@Nullable BatteryInfo batteryInfo) {
        this.power = batteryInfo;
    }

    public final void setStopDispense(@Nullable StopDispenseSchedule stopDispenseSchedule) {
        this.stopDispense = stopDispenseSchedule;
    }
}
