/*
 * Holds one row of MineItem entries in a grid, read from the JSON key "items".
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class GridRow extends TypedItem {
    @SerializedName("items")
    @Nullable
    private List<MineItem> items;

    public final List<MineItem> getItems() {
        return this.items;
    }

    /**
     * The setter accepts only a LinkedList, while the getter hands the stored list back as a plain
     * List, which is null until JSON or this setter fills it.
     */
    public final void setItems(LinkedList<MineItem> linkedList) {
        this.items = linkedList;
    }
}
