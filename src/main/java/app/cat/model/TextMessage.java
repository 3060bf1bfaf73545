/*
 * Text message list item that holds a timestamp and text read from JSON, with its item type fixed
 * to TEXT_MESSAGE.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

import device.holder.ApiConstants;

public final class TextMessage extends TypedItem {

    /**
     * Boxed Long starting at 0. A JSON null makes getTs return null, so check it before unboxing.
     */
    @SerializedName("ts")
    @Nullable
    private Long ts = (long) 0;

    @SerializedName("text")
    @Nullable
    private String text = "";

    @Nullable
    public final String getText() {
        return this.text;
    }

    @Nullable
    public final Long getTs() {
        return this.ts;
    }

    public TextMessage() {
        super(ApiConstants.TEXT_MESSAGE);
    }
}
