/*
 * Holds one user profile row: an avatar file, an id, a header flag, a picture key, text, a
 * timestamp and a URI, filled by Gson.
 */
package app.home.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserProfile extends BaseEntity {
    @Expose
    @NotNull
    private TypedFile avatar = new TypedFile();

    @SerializedName("id")
    @Nullable
    private Long id = 0L;

    /**
     * header is public and unannotated, so Gson matches it by its field name under the default
     * naming policy.
     */
    public boolean header;

    @SerializedName("picKey")
    @Nullable
    private String picKey = "";

    @SerializedName("text")
    @Nullable
    private String text = "";

    /**
     * Field initializers run in order, so ts takes id's starting value of 0L. After that, Gson
     * sets the two fields independently.
     */
    @SerializedName("ts")
    @Nullable
    private Long ts = id;

    @SerializedName("uri")
    @Nullable
    private String uri = "";

    public final TypedFile getAvatar() {
        return this.avatar;
    }

    public final boolean isHeader() {
        return this.header;
    }

    public final String getText() {
        return this.text;
    }

    public final Long getTs() {
        return this.ts;
    }
}
