/*
 * Holds a device's configuration as Gson reads it: nested objects for do-not-disturb, indicator
 * lamp, power, dispensing, stopping dispense, cleaning, two clean reminders, litter type,
 * deodorizing and buzzer, plus boolean flags for auto cover, calibration, disturb status, reboot
 * visibility and lock status. Nested objects are null when their key is absent and the booleans
 * default to false. Setters let callers change single settings in place.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.Nullable;

/**
 * 设备配置
 */
public final class DeviceSettings extends BaseEntity {

    @SerializedName("doNotDisturb")
    @Nullable
    private ScheduleStatusInfo doNotDisturb;

    @SerializedName("pilotLamp")
    @Nullable
    private PilotLampSchedule pilotLamp;

    @SerializedName("power")
    @Nullable
    private BatteryInfo power;

    @SerializedName("dispenseMode")
    @Nullable
    private FeedPlanEntity dispenseMode;

    @SerializedName("stopDispense")
    @Nullable
    private StopDispenseSchedule stopDispense;


    /**
     * autoCover is public and also reachable through isAutoCover and setAutoCover, so both paths
     * read and write the same value.
     */
    @SerializedName("autoCover")
    public boolean autoCover;

    @SerializedName("canCalibrate")
    private boolean canCalibrate;

    @SerializedName("cleanMode")
    @Nullable
    private CleanSettingEntity cleanMode;


    /**
     * disturbStatus is a boolean kept apart from the doNotDisturb object; the two come from
     * different keys and nothing here keeps them in step.
     */
    @SerializedName("disturbStatus")
    private boolean disturbStatus;


    /**
     * Both cleaning reminders share the ReminderEntity type and differ only by JSON key, so
     * setting one leaves the other untouched.
     */
    @SerializedName("sandCleanRemindTime")
    @Nullable
    private ReminderEntity sandCleanRemindTime;

    @SerializedName("boxCleanRemindTime")
    @Nullable
    private ReminderEntity boxCleanRemindTime;

    @SerializedName("sandType")
    @Nullable
    private DeviceTypeItem sandType;

    @SerializedName("deodorize")
    @Nullable
    private ModeSetting deodorize;


    @SerializedName("rebootShow")
    private boolean rebootShow;


    /**
     * The buzzer window is a TimeSlot, so its getStartTime and getEndTime give zero-padded times
     * such as "08:30".
     */
    @SerializedName("buzzer")
    @Nullable
    private TimeSlot buzzer;

    public void setCanCalibrate(boolean canCalibrate) {
        this.canCalibrate = canCalibrate;
    }

    public boolean isCanCalibrate() {
        return canCalibrate;
    }


    public void setBoxCleanRemindTime(ReminderEntity boxCleanRemindTime) {
        this.boxCleanRemindTime = boxCleanRemindTime;
    }

    public void setSandCleanRemindTime(ReminderEntity sandCleanRemindTime) {
        this.sandCleanRemindTime = sandCleanRemindTime;
    }

    public void setSandType(DeviceTypeItem sandType) {
        this.sandType = sandType;
    }


    public boolean isAutoCover() {
        return autoCover;
    }

    public ReminderEntity getBoxCleanRemindTime() {
        return boxCleanRemindTime;
    }

    public TimeSlot getBuzzer() {
        return buzzer;
    }

    public CleanSettingEntity getCleanMode() {
        return cleanMode;
    }

    public ModeSetting getDeodorize() {
        return deodorize;
    }

    public ScheduleStatusInfo getDoNotDisturb() {
        return doNotDisturb;
    }

    /**
     * Reads lockStatus, whose field and "lockStatus" key are declared further down; Java field
     * order has no effect on this getter or on how Gson maps the key.
     */
    public boolean isLockStatus() {
        return lockStatus;
    }

    public PilotLampSchedule getPilotLamp() {
        return pilotLamp;
    }

    public boolean isRebootShow() {
        return rebootShow;
    }

    public ReminderEntity getSandCleanRemindTime() {
        return sandCleanRemindTime;
    }

    public DeviceTypeItem getSandType() {
        return sandType;
    }

    public void setAutoCover(boolean autoCover) {
        this.autoCover = autoCover;
    }

    public void setBuzzer(TimeSlot buzzer) {
        this.buzzer = buzzer;
    }

    public void setCleanMode(CleanSettingEntity cleanMode) {
        this.cleanMode = cleanMode;
    }

    public void setDeodorize(ModeSetting deodorize) {
        this.deodorize = deodorize;
    }

    public void setDoNotDisturb(ScheduleStatusInfo doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setPilotLamp(PilotLampSchedule pilotLamp) {
        this.pilotLamp = pilotLamp;
    }

    @SerializedName("lockStatus")
    private boolean lockStatus;


    public void setRebootShow(boolean rebootShow) {
        this.rebootShow = rebootShow;
    }

}
