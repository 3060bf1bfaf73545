/*
 * Gson wrapper for the "list" array of FeedbackItem entries; getList returns null when the JSON
 * omits the key or sets it to null, so callers must check before iterating.
 */
package app.feedback.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class FeedbackItemList extends TypedItem {

    @SerializedName("list")
    @Nullable
    private List<FeedbackItem> list;

    public final List<FeedbackItem> getList() {
        return list;
    }
}
