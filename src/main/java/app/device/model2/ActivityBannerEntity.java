/*
 * Banner data mapped by Gson: a title, an optional icon file and a route URI. Both strings start
 * empty, so they stay non-null when the JSON omits them.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityBannerEntity extends BaseEntity {
    @SerializedName("title")
    @NotNull
    private String title = "";
    @SerializedName("icon")
    @Nullable
    private TypedFile icon;
    @SerializedName("routeUri")
    @NotNull
    private String routeUri = "";
}
