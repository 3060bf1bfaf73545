/*
 * A daily time window with start and end hour and minute, plus a mode integer that defaults to 1.
 * The format methods build display strings from the stored numbers through padTwoDigits and
 * ConcatHelpers. Setters let a caller edit each part before formatting it again.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import android.support.v4.media.ConcatHelpers;

import com.oblenor.common.entity.BaseEntity;

public final class PilotLampSchedule extends BaseEntity {

    @SerializedName("endHour")
    private int endHour;

    @SerializedName("endMinute")
    private int endMinute;

    @SerializedName("startHour")
    private int startHour;

    @SerializedName("startMinute")
    private int startMinute;

    @SerializedName("mode")
    private int mode = 1;

    // "HH:mm"
    public final String formatEndTime() {
        return ConcatHelpers.concatThree(padTwoDigits(this.endHour), ":", padTwoDigits(this.endMinute));
    }

    /**
     * Checks the length of the decimal text, not the value. 0 to 9 have one character and get "0"
     * put in front through textThenInt. 12 comes back as "12", and -1, which is two characters
     * long, also comes back unchanged.
     */
    public final String padTwoDigits(int i) {
        return String.valueOf(i).length() == 1 ? ConcatHelpers.textThenInt("0", i) : String.valueOf(i);
    }

    // "HH:mm"
    public final String formatStartTime() {
        return ConcatHelpers.concatThree(padTwoDigits(this.startHour), ":", padTwoDigits(this.startMinute));
    }

    public final int getEndHour() {
        return this.endHour;
    }

    public final int getEndMinute() {
        return this.endMinute;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getStartHour() {
        return this.startHour;
    }

    public final int getStartMinute() {
        return this.startMinute;
    }

    public final void setEndHour(int i) {
        this.endHour = i;
    }

    public final void setEndMinute(int i) {
        this.endMinute = i;
    }

    public final void setMode(int i) {
        this.mode = i;
    }

    public final void setStartHour(int i) {
        this.startHour = i;
    }

    public final void setStartMinute(int i) {
        this.startMinute = i;
    }
}
