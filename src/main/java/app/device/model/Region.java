/*
 * Holds one administrative region parsed by Gson: area code, country, province, city, district, a
 * name and a number. All are strings that start empty when their keys are missing, and only name
 * has a getter.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class Region extends com.oblenor.common.entity.BaseEntity {

    /**
     * json中的字段adCode
     */
    @SerializedName("adCode")
    @NotNull
    private String adCode = "";

    /**
     * json中的字段city
     */
    @SerializedName("city")
    @NotNull
    private String city = "";

    /**
     * json中的字段country
     */
    @SerializedName("country")
    @NotNull
    private String country = "";

    /**
     * json中的字段district
     */
    @SerializedName("district")
    @NotNull
    private String district = "";

    /**
     * json中的字段name
     */
    @SerializedName("name")
    @NotNull
    private String name = "";

    /**
     * json中的字段number
     */
    @SerializedName("number")
    @NotNull
    private String number = "";

    /**
     * json中的字段province
     */
    @SerializedName("province")
    @NotNull
    private String province = "";

    /**
     * Returns the JSON key name, or empty text when the key was absent.
     */
    public String getName() {
        return name;
    }

}
