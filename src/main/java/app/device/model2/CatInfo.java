/*
 * Read-only record of a cat taken from JSON, with a numeric id, a name and an integer weight, and
 * no setters.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import com.oblenor.common.entity.BaseEntity;

public final class CatInfo extends BaseEntity {

    /**
     * The key "catId" maps to the lowercase field catid, which getCatId returns.
     */
    @SerializedName("catId")
    private long catid;

    @SerializedName("weight")
    private int weight;

    @SerializedName("catName")
    @NotNull
    private String catName = "";

    @NotNull
    public final String getCatName() {
        return this.catName;
    }

    public final long getCatId() {
        return this.catid;
    }

    public final int getWeight() {
        return this.weight;
    }
}
