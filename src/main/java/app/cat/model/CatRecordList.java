/*
 * List item pairing a cat id, set by the caller, with the parsed list of that cat's records.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

public final class CatRecordList extends TypedItem {

    private long catId;

    @Nullable
    @SerializedName("list")
    private List<CatRecord> list;

    /**
     * Passes 0 as the item type, whereas CatEntryList and CatSelection pass an ApiConstants value.
     */
    public CatRecordList() {
        super(0);
    }

    public final long getCatId() {
        return this.catId;
    }

    public final void setCatId(long catId) {
        this.catId = catId;
    }

    @Nullable
    public final List<CatRecord> getList() {
        return this.list;
    }
}
