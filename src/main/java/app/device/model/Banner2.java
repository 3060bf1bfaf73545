/*
 * Holds one banner parsed by Gson: title, body text, image, and a button label with its action
 * string. Gson builds it through the implicit no-arg constructor, so keys missing from the JSON
 * leave the strings empty, image null and displayType 0.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;

import media.ImageInfo;

public final class Banner2 extends com.oblenor.common.entity.BaseEntity {

    /**
     * 按钮行为
     */
    @SerializedName("buttonAction")
    private String buttonAction = "";
    /**
     * 按钮文案
     */
    @SerializedName("buttonText")
    private String buttonText = "";
    /**
     * 文案
     */
    @SerializedName("content")
    private String text = "";
    /**
     * 展示方式
     */
    @SerializedName("tipType")
    private int displayType = 0;
    /**
     * 图片信息
     */
    @SerializedName("image")
    private ImageInfo image = null;
    /**
     * 标题
     */
    @SerializedName("title")
    private String title = "";

    public String getButtonAction() {
        return buttonAction;
    }

    public String getButtonText() {
        return buttonText;
    }

    public ImageInfo getImage() {
        return this.image;
    }

    /**
     * Returns the value of the JSON key content, which is stored in the text field.
     */
    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }
}
