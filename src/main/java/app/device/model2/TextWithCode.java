/*
 * A TypedItem pairing a text string and a code string. Both start empty and are changed through
 * setters.
 */
package app.device.model2;

import org.jetbrains.annotations.NotNull;

import com.oblenor.common.entity.TypedItem;

public final class TextWithCode extends TypedItem {

    @NotNull
    private String text = "";

    @NotNull
    private String code = "";

    /**
     * Fixes the TypedItem value at 4 for every instance.
     */
    public TextWithCode() {
        super(4);
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final void setCode(@NotNull String code) {
        this.code = code;
    }

    public final void setText(@NotNull String text) {
        this.text = text;
    }
}
