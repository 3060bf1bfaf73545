/*
 * Holds a count together with the timestamp ts at which it was set, parsed by Gson; resetCount
 * puts the count back to 0 and setTs replaces the timestamp.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

public final class Tally extends BaseEntity {
    /**
     * 次数
     */
    @SerializedName("count")
    private int count;

    /**
     * 设置时间
     */
    @SerializedName("ts")
    private long ts;

    public void resetCount(int value) {
        this.count = 0;
    }

    public void setTs(long value) {
        this.ts = value;
    }

    public int getCount() {
        return count;
    }

    public long getTs() {
        return ts;
    }
}
