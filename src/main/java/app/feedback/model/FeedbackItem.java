/*
 * Gson-mapped summary of one feedback entry: a creation timestamp, an id, a status and an optional
 * title, each bound to its SerializedName key; a field missing from the JSON keeps its Java
 * default.
 */
package app.feedback.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.Nullable;

public final class FeedbackItem extends TypedItem {

    @SerializedName("createdTs")
    private long createdTs;
    @SerializedName("id")
    private int id;
    @SerializedName("status")
    private int status;
    @SerializedName("title")
    @Nullable
    private String title;

    public final long getCreatedTs() {
        return createdTs;
    }

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }
}
