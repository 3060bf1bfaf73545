/*
 * Device state read from JSON: a buzzer slot, a clean plan, a do-not-disturb schedule, a lock
 * flag, a pilot lamp schedule and a water cycle setting. Every field has a getter and a setter,
 * and every object field is nullable. An absent key therefore leaves null, and a caller must check
 * before reading nested values such as getCleanMode().getMode().
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class DeviceState extends BaseEntity {

    @SerializedName("buzzer")
    @Nullable
    private TimeSlot buzzer;

    /**
     * The "cleanMode" key holds a whole CleanPlan object, not a plain mode number. When status,
     * mode or cycle are missing inside that object, each defaults to -1.
     */
    @SerializedName("cleanMode")
    @Nullable
    private CleanPlan cleanMode;

    @SerializedName("doNotDisturb")
    @Nullable
    private ScheduleStatusInfo doNotDisturb;

    @SerializedName("lockStatus")
    private boolean lockStatus;

    @SerializedName("pilotLamp")
    @Nullable
    private PilotLampSchedule pilotLamp;

    /**
     * WaterCycleSetting defaults its own mode to 2 inside. This field, however, stays null when
     * "waterCycle" is absent.
     */
    @SerializedName("waterCycle")
    @Nullable
    private WaterCycleSetting waterCycle;

    @Nullable
    public final TimeSlot getBuzzer() {
        return this.buzzer;
    }

    @Nullable
    public final CleanPlan getCleanMode() {
        return this.cleanMode;
    }

    @Nullable
    public final ScheduleStatusInfo getDoNotDisturb() {
        return this.doNotDisturb;
    }

    public final boolean getLockStatus() {
        return this.lockStatus;
    }

    @Nullable
    public final PilotLampSchedule getPilotLamp() {
        return this.pilotLamp;
    }

    @Nullable
    public final WaterCycleSetting getWaterCycle() {
        return this.waterCycle;
    }

    public final void setBuzzer(@Nullable TimeSlot timeSlot) {
        this.buzzer = timeSlot;
    }

    public final void setCleanMode(@Nullable CleanPlan cleanPlan) {
        this.cleanMode = cleanPlan;
    }

    public final void setDoNotDisturb(@Nullable ScheduleStatusInfo scheduleStatusInfo) {
        this.doNotDisturb = scheduleStatusInfo;
    }

    public final void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    public final void setPilotLamp(@Nullable PilotLampSchedule pilotLampSchedule) {
        this.pilotLamp = pilotLampSchedule;
    }

    public final void setWaterCycle(@Nullable WaterCycleSetting waterCycleSetting) {
        this.waterCycle = waterCycleSetting;
    }
}
