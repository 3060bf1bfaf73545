/*
 * Gson model of one feedback reply: its content, optional images, a numeric status, a timestamp
 * kept as a string, and a reply type read from the JSON key "type".
 */
package app.feedback.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedbackReply extends TypedItem {

    @SerializedName("content")
    @NotNull
    private String content = "";
    @SerializedName("images")
    @Nullable
    private List<? extends media.ImageInfo> images;
    @SerializedName("status")
    private int status;
    /**
     * Unlike FeedbackPost's long ts, this timestamp is a String that defaults to "", so callers
     * must parse it themselves.
     */
    @SerializedName("ts")
    @NotNull
    private String ts = "";
    /**
     * The Java name differs from the wire key "type", which SerializedName keeps.
     */
    @SerializedName("type")
    @NotNull
    private String replyType = "";

    public final String getContent() {
        return content;
    }

    public final List<? extends media.ImageInfo> getImages() {
        return images;
    }

    public final int getStatus() {
        return status;
    }

    public final String getTs() {
        return ts;
    }
}
