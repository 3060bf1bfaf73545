/*
 * Gson-filled, read-only card figure; the fields have getters only, so their values come solely
 * from the JSON.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

/**
 * One figure on a device's home card: its name, value and unit, and a text form of the value
 * for figures shown as text.
 */
public final class DeviceHomeData extends BaseEntity {
    /**
     * The defaults keep name and unit non-null when they are absent from the JSON; value then
     * reads 0 and strValue null.
     */
    @SerializedName("name")
    private String name = "";

    @SerializedName("value")
    private int value;

    @SerializedName("unit")
    private String unit = "";

    @SerializedName("strValue")
    private String strValue;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getStrValue() {
        return strValue;
    }
}
