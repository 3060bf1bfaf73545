/*
 * Carries an action's "api" and "text" strings from JSON; either may be null when its key is
 * missing, so callers must check before use.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.Nullable;

/**
 * 操作事件
 */
public final class CardAction extends BaseEntity {

    @SerializedName("api")
    @Nullable
    private String api;

    @SerializedName("text")
    @Nullable
    private String text;

    public CardAction() {
    }

    public String getApi() {
        return api;
    }

    public String getText() {
        return text;
    }
}
