package com.oblenor.common.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.oblenor.common.entity.BaseEntity;

/**
 * Room entity for a stored notification message. Each row gets a generated primary key.
 */
public final class NotifyMessage extends BaseEntity {
    @ColumnInfo(name = "content")
    protected String content;
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    protected long id;
    @ColumnInfo(name = "images")
    protected String images;
    @ColumnInfo(name = "messageType")
    protected int messageType;
    @ColumnInfo(name = "msgId")
    protected long msgId;
    @ColumnInfo(name = "msgType")
    protected String msgType;
    /**
     * This is a boxed Integer, so the column may hold null.
     */
    @ColumnInfo(name = "read")
    protected Integer read;
    @ColumnInfo(name = "routeName")
    protected String routeName;
    @ColumnInfo(name = "routeUri")
    protected String routeUri;
    /**
     * Room treats scene as NOT NULL, so inserting a row with a null scene fails.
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

    public final String getImages() {
        return this.images;
    }

    public final int getMessageType() {
        return this.messageType;
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final String getMsgType() {
        return this.msgType;
    }

    /**
     * A null read value is reported as 0, so callers never see null. The stored field itself stays
     * null until it is set.
     */
    public final Integer getRead() {
        Integer num = this.read;
        return Integer.valueOf(num == null ? 0 : num.intValue());
    }

    public final String getRouteName() {
        return this.routeName;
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

    public final void setContent(String str) {
        this.content = str;
    }

    public final void setId(long j) {
        this.id = j;
    }

    public final void setImages(String str) {
        this.images = str;
    }

    public final void setMessageType(int i) {
        this.messageType = i;
    }

    public final void setMsgId(long j) {
        this.msgId = j;
    }

    public final void setMsgType(String str) {
        this.msgType = str;
    }

    public final void setRead(Integer num) {
        this.read = num;
    }

    public final void setRouteName(String str) {
        this.routeName = str;
    }

    public final void setRouteUri(String str) {
        this.routeUri = str;
    }

    public final void setScene(String str) {
        this.scene = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setTs(long j) {
        this.ts = j;
    }
}
