/*
 * A read-only title, text content and route string, each nullable, so an absent key gives null.
 * ActionCard, by contrast, starts its strings empty.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class RouteContent extends BaseEntity {

    @SerializedName("content")
    @Nullable
    private String content;

    @SerializedName("routeUri")
    @Nullable
    private String routeUri;

    @SerializedName("title")
    @Nullable
    private String title;

    @Nullable
    public final String getContent() {
        return this.content;
    }

    @Nullable
    public final String getRouteUri() {
        return this.routeUri;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }
}
