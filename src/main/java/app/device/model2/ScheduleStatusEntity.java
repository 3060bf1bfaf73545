/*
 * Schedule state mapped by Gson: an on/off status, a next time as a long and a cycle. A missing
 * cycle defaults to 5, status to false and nextTime to 0. All three have setters, so the object
 * can be edited after parsing.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

public final class ScheduleStatusEntity extends BaseEntity {
    @SerializedName("status")
    private boolean status;
    @SerializedName("nextTime")
    private long nextTime;
    @SerializedName("cycle")
    private int cycle = 5;

    public int getCycle() {
        return this.cycle;
    }

    public long getNextTime() {
        return this.nextTime;
    }

    public boolean getStatus() {
        return this.status;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
