/*
 * Holds one notice parsed by Gson: its display text, the identifier from the JSON key api, and a
 * route URI. All three start as empty strings, so a missing key yields empty text.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class Notice extends BaseEntity {
    /**
     * 文本
     */
    @SerializedName("text")
    @NotNull
    private String text = "";

    /**
     * 通知标识
     */
    @SerializedName("api")
    @NotNull
    private String api = "";

    /**
     * 路由
     */
    @SerializedName("routeUri")
    @NotNull
    private String routeUri = "";

    public String getText() {
        return text;
    }

    public String getApi() {
        return api;
    }

    public String getRouteUri() {
        return routeUri;
    }

}
