/*
 * Title and content of a notice read from JSON. Both start as empty strings, so missing keys leave
 * them empty rather than null.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 通知
 */
public final class Notice extends BaseEntity {

    @SerializedName("content")
    private String content;

    @SerializedName("title")
    private String title;

    public Notice() {
        this.title = "";
        this.content = "";
    }

    public final String getContent() {
        return this.content;
    }

    public final String getTitle() {
        return this.title;
    }
}
