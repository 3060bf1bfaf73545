/*
 * Holds a time window as start and end hours and minutes plus an integer status that defaults to 1
 * when the key is missing. getStartTime and getEndTime build "HH:MM" strings by padding each part
 * through formatTimeUnit.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class TimeSlot extends BaseEntity {

    @SerializedName("status")
    private int status = 1;


    // 开始时间（时）
    @SerializedName("startHour")
    private int startHour;

    // 开始时间（分）
    @SerializedName("startMinute")
    private int startMinute;

    // 结束时间（时）
    @SerializedName("endHour")
    private int endHour;

    // 结束时间（分）
    @SerializedName("endMinute")
    private int endMinute;


    public String getEndTime() {
        return formatTimeUnit(endHour) + ":" + formatTimeUnit(endMinute);
    }

    /**
     * Pads by decimal length: 7 becomes "07", 0 becomes "00", 30 stays "30". A negative single
     * digit like -5 already has two characters and stays "-5"; values over 99 pass through
     * unchanged.
     */
    public String formatTimeUnit(int unit) {
        if (String.valueOf(unit).length() == 1) {
            return "0" + unit;
        } else {
            return String.valueOf(unit);
        }
    }

    /**
     * For startHour 9 and startMinute 5 this returns "09:05".
     */
    public String getStartTime() {
        return formatTimeUnit(startHour) + ":" + formatTimeUnit(startMinute);
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getStatus() {
        return status;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
