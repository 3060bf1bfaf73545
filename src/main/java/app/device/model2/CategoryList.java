/*
 * Holds the "categories" array, where each DeviceGroup carries its own device list, giving a
 * two-level category-to-device structure; the outer list may be null.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CategoryList extends TypedItem {

    @Nullable
    @SerializedName("categories")
    private List<DeviceGroup> categories;

    public List<DeviceGroup> getCategories() {
        return categories;
    }
}
