/*
 * Selection list item holding parsed cat profiles plus a selected cat id, with its item type fixed
 * to CAT_SELECTION.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

import device.holder.ApiConstants;

public final class CatSelection extends TypedItem {

    @Nullable
    @SerializedName("list")
    private List<CatProfile> list;

    /**
     * Has its own setter; nothing here checks that the id matches any profile in list.
     */
    private long selectedCatId;

    @Nullable
    public final List<CatProfile> getList() {
        return this.list;
    }

    public final long getSelectedCatId() {
        return this.selectedCatId;
    }

    public final void setSelectedCatId(long selectedCatId) {
        this.selectedCatId = selectedCatId;
    }

    public CatSelection() {
        super(ApiConstants.CAT_SELECTION);
    }
}
