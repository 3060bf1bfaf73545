/*
 * Two Gson-mapped counts: a total, and the number needing a fix. Each is 0 when the JSON leaves it
 * out, and both are read-only through getters.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

public final class CountEntity extends BaseEntity {
    @SerializedName("totalCount")
    private int totalCount = 0;
    @SerializedName("needFixCount")
    private int needFixCount = 0;

    public int getNeedFixCount() {
        return this.needFixCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }
}
