/*
 * Describes a dialog read from JSON: type, title, subtitle, text, an optional media file, and
 * optional ok and cancel buttons as Notice objects. Some field names differ from their JSON keys,
 * for example okButton maps to confirmButtonEntity and media to image. Text fields start as empty
 * strings and carry @NotNull, but an explicit JSON null would still be assigned by Gson.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import app.device.model.Notice;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DialogConfig extends BaseEntity {
    @SerializedName("cancelButton")
    @Nullable
    private Notice cancelButtonEntity;
    @SerializedName("okButton")
    @Nullable
    private Notice confirmButtonEntity;
    @SerializedName("media")
    @Nullable
    private TypedFile image;
    @SerializedName("subTitle")
    @NotNull
    private String subTitle = "";
    @SerializedName("text")
    @NotNull
    private String text = "";
    @SerializedName("title")
    @NotNull
    private String title = "";
    @SerializedName("type")
    @NotNull
    private String type = "";

    @Nullable
    public final Notice getCancelButtonEntity() {
        return this.cancelButtonEntity;
    }

    @Nullable
    public final Notice getConfirmButtonEntity() {
        return this.confirmButtonEntity;
    }

    @Nullable
    public final TypedFile getImage() {
        return this.image;
    }

    @NotNull
    public final String getSubTitle() {
        return this.subTitle;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }
}
