/*
 * A media item with text content, a title and a nested MediaFile, each nullable.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class MediaContent extends BaseEntity {

    @SerializedName("content")
    @Nullable
    private String content;

    @Nullable
    private String downloadPath;

    /**
     * media points to a MediaFile that holds its url and ext. Both this field and those inner
     * values may be null, so a caller checks getMedia() before reading the url.
     */
    @SerializedName("media")
    @Nullable
    private MediaFile media;

    @SerializedName("title")
    @Nullable
    private String title;

    @Nullable
    public final String getContent() {
        return this.content;
    }

    @Nullable
    public final MediaFile getMedia() {
        return this.media;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }
}
