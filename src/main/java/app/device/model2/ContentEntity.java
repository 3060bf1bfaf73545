/*
 * Typed item created with type 8 that carries a single content string. The string starts empty and
 * is replaced through its setter.
 */
package app.device.model2;

import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.NotNull;

public final class ContentEntity extends TypedItem {
    @NotNull
    private String content = "";

    public ContentEntity() {
        super(8);
    }

    @NotNull
    public String getContent() {
        return this.content;
    }

    public void setContent(@NotNull String content) {
        this.content = content;
    }
}
