/*
 * Detail data mapped by Gson: a title, a description, an int state value and a state description.
 * The strings start empty, and stateValue is 0 when absent.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class ActivityDetailEntity extends BaseEntity {
    @NotNull
    @SerializedName("title")
    private String title = "";
    @SerializedName("stateValue")
    private int stateValue;
    @NotNull
    @SerializedName("desc")
    private String desc = "";
    @NotNull
    @SerializedName("stateDesc")
    private String stateDesc = "";
}
