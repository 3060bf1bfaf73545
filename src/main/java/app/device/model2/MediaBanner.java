/*
 * One banner entry with a media image, a route string and a title, all read-only after parsing.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

import media.ImageInfo;

public final class MediaBanner extends TypedItem {

    @SerializedName("showMedia")
    @Nullable
    private ImageInfo showMedia;

    @SerializedName("routeUri")
    @NotNull
    private String routeUri = "";

    @SerializedName("title")
    @NotNull
    private String title = "";

    /**
     * Passes 6 to TypedItem. ItemList's list holds entries of this type.
     */
    public MediaBanner() {
        super(6);
    }

    @NotNull
    public final String getRouteUri() {
        return this.routeUri;
    }

    @Nullable
    public final ImageInfo getShowMedia() {
        return this.showMedia;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
