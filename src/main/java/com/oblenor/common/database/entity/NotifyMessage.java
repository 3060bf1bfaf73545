package com.oblenor.common.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.oblenor.common.entity.BaseEntity;

public final class NotifyMessage extends BaseEntity {
    @ColumnInfo(name = "content")
    protected String content;
    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns a new key on insert, so new
     * messages should leave id at its default.
     */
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
     * Boxed so the column can hold null rather than forcing a number for every row.
     */
    @ColumnInfo(name = "read")
    protected Integer read;
    @ColumnInfo(name = "routeName")
    protected String routeName;
    @ColumnInfo(name = "routeUri")
    protected String routeUri;
    /**
     * Marked non-null for Room, but Java still starts the field as null and setScene does no
     * check, so a value must be set before the row is saved.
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

    public final Integer getRead() {
        // Always returns a non-null Integer. A stored null reads as 0, so callers cannot tell
        // read=null from read=0.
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

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setImages(String images) {
        this.images = images;
    }

    public final void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public final void setRead(Integer read) {
        this.read = read;
    }

    public final void setRouteName(String routeName) {
        this.routeName = routeName;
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
