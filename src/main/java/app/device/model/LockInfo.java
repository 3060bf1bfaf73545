/*
 * Holds the lock explanation for a locked device, as parsed by Gson: whether unlocking is allowed,
 * button text and action, display mode, highlighted terms, image, title and text. Keys missing
 * from the JSON keep the empty-string, 0, false or null defaults.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedFile;

import java.util.List;

public final class LockInfo extends com.oblenor.common.entity.BaseEntity {
    /**
     * 是否可以解锁
     */
    @SerializedName("canUnlock")
    private Boolean canUnlock = false;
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
     * 展示方式
     */
    @SerializedName("displayType")
    private int displayType = 0;

    /**
     * 高亮字
     */
    @SerializedName("highlightedTerms")
    private List<String> highlightedTerms;

    /**
     * 图片信息
     */
    @SerializedName("image")
    private TypedFile imgInfo = null;

    /**
     * 标题
     */
    @SerializedName("title")
    private String title = "";

    /**
     * 文案
     */
    @SerializedName("text")
    private String text = "";

    public String getButtonAction() {
        return buttonAction;
    }

    /**
     * A boxed Boolean that starts at false; because it is an object field, check it for null
     * before unboxing.
     */
    public Boolean getCanUnlock() {
        return canUnlock;
    }

    public int getDisplayType() {
        return displayType;
    }

    public TypedFile getImgInfo() {
        return imgInfo;
    }

}
