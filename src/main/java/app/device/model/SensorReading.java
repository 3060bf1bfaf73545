/*
 * Holds one sensor reading parsed by Gson: a numeric value together with its identifier, name,
 * unit and description text. The strings start empty and value starts at 0, so a reading with
 * missing keys reads as an unnamed zero.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class SensorReading extends BaseEntity {
    /**
     * 描述
     */
    @SerializedName("desc")
    @NotNull
    private String desc = "";

    /**
     * 当前读数
     */
    @SerializedName("value")
    private int value;

    /**
     * 标识
     */
    @SerializedName("identifier")
    @NotNull
    private String identifier = "";

    /**
     * 名称
     */
    @SerializedName("name")
    @NotNull
    private String name = "";

    /**
     * 单位
     */
    @SerializedName("unit")
    @NotNull
    private String unit = "";

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    /**
     * Unit text to show beside getValue; empty when the key was absent.
     */
    public String getUnit() {
        return unit;
    }

}
