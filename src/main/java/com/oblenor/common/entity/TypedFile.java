/*
 * Extends ImageInfo with a file extension and type read from JSON. It adds two transient int
 * fields, which both Java serialization and Gson skip, so they only live in memory.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import media.ImageInfo;

import java.io.Serializable;

/**
 * 文件类型信息
 *
 */
public class TypedFile extends ImageInfo implements Serializable {

    public transient int index;

    /** Local drawable shown when the file has no URL; 0 for none. */
    public transient int icon;

    @SerializedName("ext")
    private String ext;

    @SerializedName("type")
    private String type;


    public final String getExt() {
        return ext;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
