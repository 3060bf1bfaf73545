/*
 * Wraps a nullable list of inbox messages. With no @SerializedName, Gson maps it under the key
 * "list".
 */
package com.oblenor.common.entity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 内部消息列表
 *
 */
public final class InboxMessageList extends BaseEntity {

    @Nullable
    private List<InboxMessage> list;

    public InboxMessageList() {
        super();
    }

    @Nullable
    public final List<InboxMessage> getList() {
        return this.list;
    }
}
