/*
 * Holds one recurring reminder: its cycle, the next trigger time as a long, an optional remind
 * time and an on/off status. status is public as well as readable through isStatus, and remindTime
 * may be null.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.DateTime;

import org.jetbrains.annotations.Nullable;

public final class ReminderEntity extends BaseEntity {

    // 周期
    @SerializedName("cycle")
    private int cycle;

    @SerializedName("nextTime")
    private long nextTime;

    @SerializedName("remindTime")
    @Nullable
    private DateTime remindTime;

    // 是否开启
    @SerializedName("status")
    public boolean status;

    public int getCycle() {
        return cycle;
    }

    public long getNextTime() {
        return nextTime;
    }

    public boolean isStatus() {
        return status;
    }
}
