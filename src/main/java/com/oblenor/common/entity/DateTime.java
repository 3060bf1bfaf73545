/*
 * Holds a calendar date and a time of day as six separate integer fields, with JSON keys that
 * match the field names. All fields start at zero. Year, month, day, hour and minute can each be
 * read and set on their own.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

public final class DateTime extends BaseEntity {

    @SerializedName("day")
    private int day;

    @SerializedName("hour")
    private int hour;

    @SerializedName("minute")
    private int minute;

    @SerializedName("month")
    private int month;

    @SerializedName("second")
    private int second;

    @SerializedName("year")
    private int year;

    public DateTime() {
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
    }

    public final int getDay() {
        return this.day;
    }

    public final int getHour() {
        return this.hour;
    }

    public final int getMinute() {
        return this.minute;
    }

    public final int getMonth() {
        return this.month;
    }

    public final int getYear() {
        return this.year;
    }

    public final void setDay(int day) {
        this.day = day;
    }

    public final void setHour(int hour) {
        this.hour = hour;
    }

    public final void setMinute(int minute) {
        this.minute = minute;
    }

    public final void setMonth(int month) {
        this.month = month;
    }

    /**
     * Takes no argument and always stores zero. Because second has no getter, the seconds value
     * read from JSON is only ever cleared here.
     */
    public final void setSecond() {
        this.second = 0;
    }

    public final void setYear(int year) {
        this.year = year;
    }
}
