package com.oblenor.common.entity;

/**
 * Share request fields. Every field defaults to null or 0.
 */
public final class ShareContent extends BaseEntity {
    private byte[] bitmapImage;
    private String bitmapImagePath;
    private int mpDisableForward;
    private String mpPath;
    private int mpType;
    private String mpUserName;
    private String platform;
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

    public final void setBitmapImage(byte[] bArr) {
        this.bitmapImage = bArr;
    }

    public final void setBitmapImagePath(String str) {
        this.bitmapImagePath = str;
    }

    public final void setMpDisableForward(int i) {
        this.mpDisableForward = i;
    }

    public final void setMpPath(String str) {
        this.mpPath = str;
    }

    public final void setMpType(int i) {
        this.mpType = i;
    }

    public final void setMpUserName(String str) {
        this.mpUserName = str;
    }

    public final void setScene(int i) {
        this.scene = i;
    }

    public final void setText(String str) {
        this.text = str;
    }

    public final void setThumbUrl(String str) {
        this.thumbUrl = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setVideoPath(String str) {
        this.videoPath = str;
    }

    public final void setWebPage(String str) {
        this.webPage = str;
    }
}
