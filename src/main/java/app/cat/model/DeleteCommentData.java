/*
 * Setting item that carries the text of a comment to delete and an owner flag; the caller supplies
 * its item type.
 */
package app.cat.model;

import com.oblenor.common.entity.SettingItem;

import org.jetbrains.annotations.Nullable;

public final class DeleteCommentData extends SettingItem {

    @Nullable
    private String deleteContent;

    public final void setDeleteContent(@Nullable String deleteContent) {
        this.deleteContent = deleteContent;
    }

    /**
     * False until setOwner is called.
     */
    private boolean isOwner;

    public final void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    @Nullable
    public final String getDeleteContent() {
        return this.deleteContent;
    }

    public final boolean isOwner() {
        return this.isOwner;
    }

    /**
     * Unlike the fixed-type items, this takes its type code from the caller.
     */
    public DeleteCommentData(int itemType) {
        super(itemType);
    }
}
