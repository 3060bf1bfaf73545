/*
 * Describes a category of inbox message: an optional icon, a non-null name that starts empty, and
 * an integer type code that starts at zero.
 */
package com.oblenor.common.entity;

import media.ImageInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 消息类型
 *
 */
public final class MessageType extends BaseEntity {

    @Nullable
    private ImageInfo icon;
    @NotNull
    private String name;
    private int type;

    public MessageType() {
        super();
        this.name = "";

    }

    @Nullable
    public final ImageInfo getIcon() {
        return this.icon;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Ignores its argument and always sets the type to 10001.
     */
    public final void setDefaultType(int type) {
        this.type = 10001;
    }
}
