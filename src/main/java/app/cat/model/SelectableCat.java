/*
 * Cat entry for a selection list. The id, nickname, note and avatar come from JSON. The selected
 * flag is client state toggled through setSelected. Every field except note has a setter, so
 * callers can also build entries by hand.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

public final class SelectableCat extends BaseEntity {

    /**
     * Boxed Long starting at 0. A JSON null makes getId return null, so check it before unboxing.
     */
    @SerializedName("catId")
    @Nullable
    private Long id = 0L;

    @SerializedName("nickname")
    @Nullable
    private String nickname = "";

    @SerializedName("note")
    @Nullable
    private String note = "";

    /**
     * Null until parsed or set; getAvatar passes that null straight through.
     */
    @SerializedName("avatar")
    @Nullable
    private TypedFile avatar;

    /**
     * Has no SerializedName, yet Gson still matches a JSON key named selected by the field name;
     * it is false by default.
     */
    private boolean selected;

    @Nullable
    public final Long getId() {
        return this.id;
    }

    public final void setId(@Nullable Long id) {
        this.id = id;
    }

    @Nullable
    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    @Nullable
    public final TypedFile getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable TypedFile avatar) {
        this.avatar = avatar;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
