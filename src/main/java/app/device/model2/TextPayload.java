/*
 * A TypedItem carrying one editable text string, which starts empty.
 */
package app.device.model2;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

public final class TextPayload extends TypedItem {

    @Nullable
    private String text = "";

    /**
     * The no-arg form calls TypedItem's own no-arg constructor. The int form passes the caller's
     * value up.
     */
    public TextPayload() {
    }

    public TextPayload(int i) {
        super(i);
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }
}
