/*
 * Holds the four strings for one value cell: title, value text, subtitle and route URI.
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class ValueCell extends BaseEntity {
    /**
     * Each string defaults to "", so a JSON object missing any of these keys still yields non-null
     * text.
     */
    @SerializedName("title")
    @NotNull
    private String title = "";


    @SerializedName("valueText")
    @NotNull
    private String valueText = "";

    @SerializedName("subTitle")
    @NotNull
    private String subTitle = "";

    /**
     * routeUri comes from the key "routeUri" and is returned unchanged, with no check that it is a
     * valid route.
     */
    @SerializedName("routeUri")
    @NotNull
    private String routeUri = "";

    public final String getRouteUri() {
        return this.routeUri;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getValueText() {
        return this.valueText;
    }
}
