/*
 * Marks a text range by start and end offsets with a bold flag, read from JSON and exposed through
 * getters.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class StyledRange extends BaseEntity {

    /**
     * bold is public, so code can change it directly without a setter.
     */
    @SerializedName("bold")
    public boolean bold;

    @SerializedName("end")
    private int end;

    @SerializedName("start")
    private int start;

    public final boolean isBold() {
        return this.bold;
    }

    public final int getEnd() {
        return this.end;
    }

    public final int getStart() {
        return this.start;
    }
}
