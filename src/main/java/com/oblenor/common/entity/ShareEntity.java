/*
 * Mutable data holder describing one share request. It carries the title and text, an image given
 * either as raw bytes or as a file path, a video path, a web page, a thumbnail URL, a scene number
 * and a group of mp-prefixed settings. Each accessor reads or writes a single field with no checks
 * or conversion, so null strings and zero ints simply pass through. The platform and shareType
 * fields have no accessors here.
 */
package com.oblenor.common.entity;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ShareEntity extends BaseEntity {

    private String title;
    private String text;
    /**
     * The image can come as bytes or as a path (bitmapImagePath); nothing here makes the two
     * fields agree.
     */
    private byte[] bitmapImage;
    private String bitmapImagePath;
    private String platform;
    private String shareType;
    private String videoPath;
    private String webPage;
    /**
     * The int fields (mpDisableForward, mpType, scene) default to 0 until set.
     */
    private int mpDisableForward;
    private String mpPath;
    private int mpType;
    private String mpUserName;
    private int scene;
    private String thumbUrl;

    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public final void setWebPage(String webPage) {
        this.webPage = webPage;
    }

    public final byte[] getBitmapImage() {
        return this.bitmapImage;
    }

    public final String getBitmapImagePath() {
        return this.bitmapImagePath;
    }

    public final int getMpDisableForward() {
        return this.mpDisableForward;
    }

    public final String getMpPath() {
        return this.mpPath;
    }

    public final int getMpType() {
        return this.mpType;
    }

    public final String getMpUserName() {
        return this.mpUserName;
    }

    public final int getScene() {
        return this.scene;
    }

    public final String getText() {
        return this.text;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getVideoPath() {
        return this.videoPath;
    }

    public final String getWebPage() {
        return this.webPage;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through
     * getBitmapImage.
     */
    public final void setBitmapImage(byte[] bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    public final void setBitmapImagePath(String bitmapImagePath) {
        this.bitmapImagePath = bitmapImagePath;
    }

    public final void setMpDisableForward(int mpDisableForward) {
        this.mpDisableForward = mpDisableForward;
    }

    public final void setMpPath(String mpPath) {
        this.mpPath = mpPath;
    }

    public final void setMpType(int mpType) {
        this.mpType = mpType;
    }

    public final void setMpUserName(String mpUserName) {
        this.mpUserName = mpUserName;
    }

    public final void setScene(int scene) {
        this.scene = scene;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no effect at
     * runtime. It declares no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareScene {
    }
}
