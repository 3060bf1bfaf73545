/*
 * Group member list item that mixes cat data parsed from JSON with client-side display flags. The
 * parsed data is the admin flag, id, nickname, note, avatar and weight. The display flags have no
 * SerializedName key, and callers set them. Title text and an isTitle flag sit alongside the cat
 * fields, and the item type comes from the constructor.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedFile;
import com.oblenor.common.entity.TypedItem;

public final class GroupMember extends TypedItem {

    /**
     * The item type comes from the caller, and nothing here ties it to the isTitle flag.
     */
    public GroupMember(int itemType) {
        super(itemType);
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Starts empty, and setTitle accepts only a NotNull value, so getTitle keeps its NotNull
     * promise.
     */
    @NotNull
    private String title = "";

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }

    // 行为控制开始
    private boolean isMatch;
    /**
     * isOpen, permission and isTitle default to false and change only through their setters.
     */
    private boolean isOpen;
    private boolean permission;
    private boolean isTitle;

    public final boolean isMatch() {
        return this.isMatch;
    }

    /**
     * Sets isMatch to true, and no method here clears it, so a reused instance keeps its matched
     * state.
     */
    public final void markMatched() {
        this.isMatch = true;
    }

    public final boolean isOpen() {
        return this.isOpen;
    }

    public final void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final boolean isPermission() {
        return this.permission;
    }

    public final void setPermission(boolean permission) {
        this.permission = permission;
    }

    public final boolean isTitle() {
        return this.isTitle;
    }

    /**
     * Sets the boolean isTitle flag; setTitle, by contrast, sets the title text.
     */
    public final void setTitleFlag(boolean isTitle) {
        this.isTitle = isTitle;
    }
    // 行为控制结束

    @SerializedName("isAdmin")
    private boolean isAdmin;

    public final boolean isAdmin() {
        return this.isAdmin;
    }

    public final void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Boxed Integer, so a missing catId stays null rather than 0; check it before unboxing.
     */
    @Nullable
    @SerializedName("catId")
    private Integer catId;

    @Nullable
    public final Integer getCatId() {
        return this.catId;
    }

    /**
     * nickname has a setter, while note and avatar are read-only after parsing.
     */
    @Nullable
    @SerializedName("nickname")
    private String nickname;

    @Nullable
    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    @Nullable
    @SerializedName("note")
    private String note;

    @Nullable
    public final String getNote() {
        return this.note;
    }

    @Nullable
    @SerializedName("avatar")
    private TypedFile avatar;

    @Nullable
    public final TypedFile getAvatar() {
        return this.avatar;
    }

    @SerializedName("realWeight")
    private int realWeight;
}
