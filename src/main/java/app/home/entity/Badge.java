/*
 * Holds a badge's optional media file, optional id and display text, filled by Gson from the keys
 * "media", "id" and "text".
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Badge extends BaseEntity {
    @SerializedName("media")
    @Nullable
    private TypedFile media;

    /**
     * Stored as badgeId but read from the JSON key "id". It has no default, so it stays null when
     * that key is missing.
     */
    @SerializedName("id")
    @Nullable
    private String badgeId;

    /**
     * text defaults to "" so an absent key still gives a non-null string.
     */
    @SerializedName("text")
    @NotNull
    private String text = "";

    public final String getBadgeId() {
        return this.badgeId;
    }

    public final TypedFile getMedia() {
        return this.media;
    }

    public final String getText() {
        return this.text;
    }
}
