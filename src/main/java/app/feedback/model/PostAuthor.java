/*
 * Gson model of a post's author: an optional avatar ImageInfo and a nickname read from the
 * lowercase JSON key "nickname", which defaults to an empty string when absent.
 */
package app.feedback.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostAuthor extends TypedItem {

    @SerializedName("avatar")
    @Nullable
    private media.ImageInfo avatar;
    @SerializedName("nickname")
    @NotNull
    private String nickName = "";

    public final media.ImageInfo getAvatar() {
        return avatar;
    }

    public final String getNickName() {
        return nickName;
    }
}
