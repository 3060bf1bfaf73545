/*
 * Top-level entity wrapping the parsed list of categories, each with its own breed list; the list
 * is null when its key is missing.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class CategoryList extends BaseEntity {

    @SerializedName("list")
    @Nullable
    private List<Category> list;

    @Nullable
    public final List<Category> getList() {
        return this.list;
    }
}
