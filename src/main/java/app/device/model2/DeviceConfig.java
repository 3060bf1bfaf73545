/*
 * Device configuration read from JSON: a buzzer time slot, a lock flag, a pilot lamp schedule,
 * battery info, a water-box clean reminder and a water cycle mode integer. Each field has a
 * matching getter and setter, so a caller can load the object, change single settings and leave
 * the rest as parsed.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class DeviceConfig extends BaseEntity {

    @SerializedName("buzzer")
    @Nullable
    private TimeSlot buzzer;

    /**
     * A missing lockStatus key leaves false, the Java default for boolean.
     */
    @SerializedName("lockStatus")
    private boolean lockStatus;

    @SerializedName("pilotLamp")
    @Nullable
    private PilotLampSchedule pilotLamp;

    @SerializedName("power")
    @Nullable
    private BatteryInfo power;

    /**
     * Nullable. getWaterBoxCleanRemind returns null when the JSON had no such object, so callers
     * must check before reading it.
     */
    @SerializedName("waterBoxCleanRemind")
    @Nullable
    private ScheduleStatusEntity waterBoxCleanRemind;

    /**
     * waterCycleMode stays 1 when the key is absent. setWaterCycleMode stores any int without a
     * range check.
     */
    @SerializedName("waterCycleMode")
    private int waterCycleMode = 1;

    @Nullable
    public final TimeSlot getBuzzer() {
        return this.buzzer;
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
    public final ScheduleStatusEntity getWaterBoxCleanRemind() {
        return this.waterBoxCleanRemind;
    }

    public final int getWaterCycleMode() {
        return this.waterCycleMode;
    }

    public final void setBuzzer(@Nullable TimeSlot timeSlot) {
        this.buzzer = timeSlot;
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

    public final void setWaterBoxCleanRemind(@Nullable ScheduleStatusEntity scheduleStatusEntity) {
        this.waterBoxCleanRemind = scheduleStatusEntity;
    }

    public final void setWaterCycleMode(int i) {
        this.waterCycleMode = i;
    }
}
