/*
 * Gson wrapper around the "list" array of FeedbackPost objects; the list stays null if the
 * response omits it, so callers must check it before iterating.
 */
package app.feedback.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class FeedbackPostList extends TypedItem {

    @SerializedName("list")
    @Nullable
    private List<FeedbackPost> list;

    public final List<FeedbackPost> getList() {
        return list;
    }
}
