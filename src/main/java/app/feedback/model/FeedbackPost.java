/*
 * Gson model of one feedback post: its text content, its id, any attached ImageInfo images, the
 * isOwner flag, a numeric timestamp and the author as a PostAuthor.
 */
package app.feedback.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedbackPost extends TypedItem {

    /**
     * Starts as an empty string, so a post whose JSON has no content field yields "" rather than
     * null; an explicit JSON null still overwrites it.
     */
    @SerializedName("content")
    @NotNull
    private String content = "";
    @SerializedName("id")
    private int id;
    @SerializedName("images")
    @Nullable
    private List<? extends media.ImageInfo> images;
    @SerializedName("isOwner")
    private boolean isOwner;
    @SerializedName("ts")
    private long ts;
    @SerializedName("userInfo")
    @Nullable
    private PostAuthor userInfo;

    public final String getContent() {
        return content;
    }

    public final int getId() {
        return id;
    }

    /**
     * The wildcard type lets callers read ImageInfo elements but not add to the list; the list is
     * null when the post has no images key.
     */
    public final List<? extends media.ImageInfo> getImages() {
        return images;
    }

    public final long getTs() {
        return ts;
    }

    public final PostAuthor getUserInfo() {
        return userInfo;
    }

    public final boolean isOwner() {
        return isOwner;
    }
}
