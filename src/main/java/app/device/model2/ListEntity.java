/*
 * Typed item that wraps the nullable list of ModelItem read from the "list" key; getList returns
 * that list or null.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 设备类型选择
 */
public final class ListEntity extends TypedItem {
    @SerializedName("list")
    @Nullable
    private List<ModelItem> list;

    @Nullable
    public List<ModelItem> getList() {
        return this.list;
    }
}
