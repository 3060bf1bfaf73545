package com.oblenor.common.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.oblenor.common.entity.BaseEntity;

public final class PushMessage extends BaseEntity {
    @ColumnInfo(name = "content")
    protected String content;
    @ColumnInfo(name = "id")
    @PrimaryKey
    protected long id;
    @ColumnInfo(name = "routeUri")
    protected String routeUri;
    /**
     * Non-null column that Java starts as null, so setScene must run before saving.
     */
    @NonNull
    @ColumnInfo(name = "scene")
    protected String scene;
    @ColumnInfo(name = "title")
    protected String title;
    @ColumnInfo(name = "ts")
    protected long ts;

    public final String getContent() {
        return this.content;
    }

    public final long getId() {
        return this.id;
    }

    public final String getRouteUri() {
        return this.routeUri;
    }

    public final String getScene() {
        return this.scene;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getTs() {
        return this.ts;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setRouteUri(String routeUri) {
        this.routeUri = routeUri;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTs(long ts) {
        this.ts = ts;
    }
}
