/*
 * Bundles the data a share action may need: platform, share type, scene, title, text, web page,
 * thumbnail URL, an image as bytes or as a file path, a video path, and the mp-prefixed path,
 * type, user name and forward-disable fields. The class holds data only. Getters and setters pass
 * values through, and nothing checks which combination of fields is set.
 */
package com.oblenor.common.entity;

public final class ShareContent extends BaseEntity {
    /**
     * The image can be given as raw bytes here or as a path in bitmapImagePath, and nothing
     * requires only one of them.
     */
    private byte[] bitmapImage;
    private String bitmapImagePath;
    /**
     * int fields default to 0 and String fields to null when never set, and no getter substitutes
     * a default.
     */
    private int mpDisableForward;
    private String mpPath;
    private int mpType;
    private String mpUserName;
    private String platform;
    /**
     * An int here, unlike the String scene used by the message entities.
     */
    private int scene;
    private String shareType;
    private String text;
    private String thumbUrl;
    private String title;
    private String videoPath;
    private String webPage;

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

    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public final void setWebPage(String webPage) {
        this.webPage = webPage;
    }
}
