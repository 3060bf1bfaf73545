/*
 * Data item mapped by Gson: an int value, a diff, a flag for whether earlier data exists, and
 * title, content and unit strings. The strings default to empty, so their getters return non-null
 * when the JSON omits them.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class DataItemEntity extends BaseEntity {
    @SerializedName("value")
    private int value;
    @SerializedName("diff")
    private int diff;
    /**
     * Defaults to false, so a missing key reads the same as having no previous data.
     */
    @SerializedName("hasPrevData")
    private boolean hasPrevData;
    @SerializedName("title")
    @NotNull
    private String title = "";
    @SerializedName("content")
    @NotNull
    private String content = "";
    @SerializedName("unit")
    @NotNull
    private String unit = "";

    public String getContent() {
        return this.content;
    }

    public int getDiff() {
        return this.diff;
    }

    public boolean getHasPrevData() {
        return this.hasPrevData;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUnit() {
        return this.unit;
    }
}
