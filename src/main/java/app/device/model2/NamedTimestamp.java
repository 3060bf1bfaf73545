/*
 * Read-only pair of a name string and a long timestamp from the "ts" key. The name starts empty
 * and ts starts at 0 when the keys are absent.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import com.oblenor.common.entity.BaseEntity;

public final class NamedTimestamp extends BaseEntity {

    @SerializedName("ts")
    private long ts;

    @SerializedName("name")
    @NotNull
    private String name = "";

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final long getTs() {
        return this.ts;
    }
}
