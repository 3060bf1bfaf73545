/*
 * A daily window with start and end hour and minute, plus an enabled integer that defaults to 1.
 * DeviceStatus uses it as its stopDispense part. The format methods turn the stored numbers into
 * time text through padTwoDigits, with the same logic as PilotLampSchedule.
 */
package app.device.model2;

import android.support.v4.media.ConcatHelpers;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class StopDispenseSchedule extends BaseEntity {

    @SerializedName("endHour")
    private int endHour;

    @SerializedName("endMinute")
    private int endMinute;

    @SerializedName("startHour")
    private int startHour;

    @SerializedName("startMinute")
    private int startMinute;

    /**
     * enabled is an int, not a boolean.
     */
    @SerializedName("enabled")
    private int enabled = 1;

    // "HH:mm"
    public final String formatEndTime() {
        return ConcatHelpers.concatThree(padTwoDigits(this.endHour), ":", padTwoDigits(this.endMinute));
    }

    /**
     * A value like 5 has a one-character decimal form and takes the branch that puts "0" in front.
     * 45 keeps its two digits. There is no upper bound, so 130 comes back as "130".
     */
    public final String padTwoDigits(int i) {
        return String.valueOf(i).length() == 1 ? ConcatHelpers.textThenInt("0", i) : String.valueOf(i);
    }

    // "HH:mm"
    public final String formatStartTime() {
        return ConcatHelpers.concatThree(padTwoDigits(this.startHour), ":", padTwoDigits(this.startMinute));
    }

    public final int getEnabled() {
        return this.enabled;
    }

    public final int getEndHour() {
        return this.endHour;
    }

    public final int getEndMinute() {
        return this.endMinute;
    }

    public final int getStartHour() {
        return this.startHour;
    }

    public final int getStartMinute() {
        return this.startMinute;
    }

    public final void setEnabled(int i) {
        this.enabled = i;
    }

    public final void setEndHour(int i) {
        this.endHour = i;
    }

    public final void setEndMinute(int i) {
        this.endMinute = i;
    }

    public final void setStartHour(int i) {
        this.startHour = i;
    }

    public final void setStartMinute(int i) {
        this.startMinute = i;
    }
}
