/*
 * List item pairing one cat id, set by the caller, with the parsed list of that cat's excreted
 * items; its item type is fixed when it is built.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

import device.holder.ApiConstants;

public final class CatEntryList extends TypedItem {

    private long catId;
    @SerializedName("list")
    @Nullable
    private List<CatExcretedItem> list;

    @Nullable
    public final List<CatExcretedItem> getList() {
        return this.list;
    }

    public final long getCatId() {
        return this.catId;
    }

    public final void setCatId(long catId) {
        this.catId = catId;
    }

    /**
     * Every instance carries the CAT_ENTRY_LIST constant as its item type.
     */
    public CatEntryList() {
        super(ApiConstants.CAT_ENTRY_LIST);
    }
}
