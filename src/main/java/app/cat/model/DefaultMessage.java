/*
 * List item whose message stays null until setDefaultMessage fills in a fixed built-in text.
 */
package app.cat.model;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

public final class DefaultMessage extends TypedItem {

    @Nullable
    private String message;

    /**
     * Overwrites any earlier message, and repeated calls give the same result.
     */
    public final void setDefaultMessage() {
        this.message = "\uD83D\uDE01今日掐指一算益撸猫~";
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }
}
