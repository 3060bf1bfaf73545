/*
 * Wraps the "list" array of home cards; the getter returns null when the response has no "list"
 * key.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CardList extends BaseEntity {

    @SerializedName("list")
    @Nullable
    private List<HomeCard> list;

    public List<HomeCard> getList() {
        return list;
    }
}
