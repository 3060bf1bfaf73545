/*
 * Groups a list of CatProfile entries under a title.
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CatListSection extends TypedItem {
    /**
     * The JSON key is "list", not the field name. The list stays null when the key is missing.
     */
    @SerializedName("list")
    @Nullable
    private ArrayList<CatProfile> catList;

    @NotNull
    private String title = "";

    public final ArrayList<CatProfile> getCatList() {
        return this.catList;
    }

    public final String getTitle() {
        return this.title;
    }
}
