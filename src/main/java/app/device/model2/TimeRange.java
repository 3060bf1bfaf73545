/*
 * Holds a start and end hour and minute with an on/off status from JSON; only status can be read
 * here, directly or through isStatus.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class TimeRange extends BaseEntity {
    // 开始小时
    @SerializedName("startHour")
    private int startHour;

    // 开始分钟
    @SerializedName("startMinute")
    private int startMinute;

    // 结束小时
    @SerializedName("endHour")
    private int endHour;

    // 结束分钟
    @SerializedName("endMinute")
    private int endMinute;

    // 是否开启
    @SerializedName("status")
    public boolean status;

    public boolean isStatus() {
        return status;
    }

}
