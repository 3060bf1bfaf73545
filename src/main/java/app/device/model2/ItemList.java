/*
 * Wraps the JSON "list" array of MediaBanner entries as a TypedItem. The list is null when the key
 * is absent.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

/**
 * The home screen's banner list.
 */
public final class ItemList extends TypedItem {

    @SerializedName("list")
    @Nullable
    private List<MediaBanner> list;

    @Nullable
    public final List<MediaBanner> getList() {
        return this.list;
    }
}
