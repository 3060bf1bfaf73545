/*
 * Describes a titled grid of GridRow rows with a column count, an id and a priority, all read from
 * JSON. Callers can replace the rows and title after parsing and can override the column count.
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GridSection extends TypedItem {
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    @NotNull
    private String title = "";

    @SerializedName("list")
    @Nullable
    private List<GridRow> list;

    /**
     * numColumns is 0 when the JSON omits it, since it is a primitive with no initializer.
     */
    @SerializedName("numColumns")
    private int numColumns;

    @SerializedName("priority")
    private int priority;

    public final List<GridRow> getList() {
        return this.list;
    }

    public final int getNumColumns() {
        return this.numColumns;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setList(List<GridRow> list) {
        this.list = list;
    }

    /**
     * Overwrites whatever column count was parsed with 4, for example turning a parsed 3 into 4.
     */
    public final void resetNumColumns() {
        this.numColumns = 4;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
