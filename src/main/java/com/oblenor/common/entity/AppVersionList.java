/*
 * Wraps the JSON array of release records under the key "list". getList returns null when that key
 * is absent, so callers must check it before iterating.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 程序版本所有信息
 *
 */
public final class AppVersionList extends BaseEntity {

    @SerializedName("list")
    @Nullable
    private List<? extends AppVersion> list;

    public AppVersionList() {
        super();
    }

    @Nullable
    public final List<? extends AppVersion> getList() {
        return this.list;
    }
}
