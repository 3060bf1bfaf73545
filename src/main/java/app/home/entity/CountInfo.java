/*
 * Holds a timestamp and a count from JSON. Only the count has a getter.
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.Nullable;

public final class CountInfo extends BaseEntity {
    @SerializedName("ts")
    @Nullable
    private Long ts = 0L;

    /**
     * count is boxed, so getCount returns null if the JSON sets it to null, and 0 when the key is
     * absent.
     */
    @SerializedName("count")
    @Nullable
    private Integer count = 0;

    public final Integer getCount() {
        return count;
    }
}
