/*
 * Typed item created with type 3 that carries a title, content and tips. Each is a string that
 * starts empty and is replaced through its setter.
 */
package app.device.model2;

import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.NotNull;

public final class DialogContentEntity extends TypedItem {
    @NotNull
    private String title = "";
    @NotNull
    private String content = "";
    @NotNull
    private String tips = "";

    public DialogContentEntity() {
        super(3);
    }

    @NotNull
    public final String getContent() {
        return this.content;
    }

    @NotNull
    public final String getTips() {
        return this.tips;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Nothing here checks for null, so callers must keep to the NotNull marks on these setters for
     * the getters to stay non-null.
     */
    public final void setContent(@NotNull String content) {
        this.content = content;
    }

    public final void setTips(@NotNull String tips) {
        this.tips = tips;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }
}
