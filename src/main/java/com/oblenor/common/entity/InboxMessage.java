/*
 * Represents one inbox message. Most fields come from JSON: id, title, content, images, message
 * type, route name and URI, and timestamp. Two more fields, primaryKey and read, have no
 * @SerializedName, so Gson maps them by their field names. Title, content and routeUri are
 * non-null by contract and start empty, while images, messageType and routeName may be null. Every
 * field has both a getter and a setter.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import media.ImageInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 内部消息
 *
 */
public final class InboxMessage extends BaseEntity {

    @SerializedName("content")
    @NotNull
    private String content;

    @SerializedName("id")
    private long id;

    @SerializedName("images")
    @Nullable
    private List<? extends ImageInfo> images;

    @SerializedName("msgType")
    @Nullable
    private MessageType messageType;

    private long primaryKey;

    private int read;

    @SerializedName("routeName")
    @Nullable
    private String routeName;

    @SerializedName("routeUri")
    @NotNull
    private String routeUri;

    @SerializedName("title")
    @NotNull
    private String title;

    @SerializedName("ts")
    private long ts;


    /**
     * Gson uses this constructor, so the three non-null strings start empty and stay empty when
     * their keys are missing. id, ts, primaryKey and read default to zero.
     */
    public InboxMessage() {
        super();
        this.title = "";
        this.content = "";
        this.routeUri = "";
    }



    @NotNull
    public final String getContent() {
        return content;
    }

    public final long getId() {
        return this.id;
    }

    @Nullable
    public final List<? extends ImageInfo> getImages() {
        return this.images;
    }

    @Nullable
    public final MessageType getMessageType() {
        return this.messageType;
    }

    public final long getPrimaryKey() {
        return this.primaryKey;
    }

    public final int getRead() {
        return this.read;
    }

    @Nullable
    public final String getRouteName() {
        return this.routeName;
    }

    @NotNull
    public final String getRouteUri() {
        return this.routeUri;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final long getTs() {
        return this.ts;
    }

    public final void setContent(@NotNull String value) {
        this.content = value;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setImages(@Nullable List<? extends ImageInfo> value) {
        this.images = value;
    }

    public final void setMessageType(@Nullable MessageType msgType) {
        this.messageType = msgType;
    }

    public final void setPrimaryKey(long key) {
        this.primaryKey = key;
    }

    public final void setRead(int read) {
        this.read = read;
    }

    public final void setRouteName(@Nullable String value) {
        this.routeName = value;
    }

    public final void setRouteUri(@NotNull String value) {
        this.routeUri = value;
    }

    public final void setTitle(@NotNull String value) {
        this.title = value;
    }

    public final void setTs(long ts) {
        this.ts = ts;
    }
}
