/*
 * Pairs a timestamp with an average value, both read from JSON and both replaceable through
 * setters.
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.Nullable;

public final class AverageRecord extends BaseEntity {
    /**
     * Boxed types let the JSON or a setter store null, so callers that unbox ts or avgValue must
     * check for it first. Both start at 0 when the key is absent.
     */
    @SerializedName("ts")
    @Nullable
    private Long ts = 0L;

    @SerializedName("avgValue")
    @Nullable
    private Integer avgValue = 0;

    public final Integer getAvgValue() {
        return this.avgValue;
    }

    public final Long getTs() {
        return this.ts;
    }

    public final void setAvgValue(Integer value) {
        this.avgValue = value;
    }

    public final void setTs(Long value) {
        this.ts = value;
    }
}
