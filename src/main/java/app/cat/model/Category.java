/*
 * Breed category read from JSON, holding its name, an alias, a numeric id and the breeds it
 * groups.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class Category extends BaseEntity {

    /**
     * category and alias start as empty strings, so their getters return text when the keys are
     * absent.
     */
    @NotNull
    @SerializedName("category")
    private String category = "";

    /**
     * The JSON key cid lands in a field named bid, which has no getter.
     */
    @SerializedName("cid")
    private int bid;

    @Nullable
    @SerializedName("list")
    private List<Breed> list;

    @NotNull
    @SerializedName("alias")
    private String alias = "";

    @NotNull
    public final String getAlias() {
        return this.alias;
    }

    @NotNull
    public final String getCategory() {
        return this.category;
    }

    @Nullable
    public final List<Breed> getList() {
        return this.list;
    }
}
