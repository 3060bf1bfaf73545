/*
 * Holds a warning block parsed by Gson, which may carry the warnings as objects under warning or
 * as plain codes under warnings. It also has a status number defaulting to 1, a status text and a
 * warning text.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public final class WarningInfo extends com.oblenor.common.entity.BaseEntity {
    /**
     * 预警列表
     */
    @SerializedName("warning")
    private List<BannerItem> warning;
    /**
     * 预警列表
     */
    @SerializedName("warnings")
    private List<String> warnings;
    /**
     * 状态
     */
    @SerializedName("status")
    private int status = 1;
    /**
     * 状态描述
     */
    @SerializedName("statusInfo")
    private String statusInto = "";
    /**
     * 预警描述
     */
    @SerializedName("warningText")
    private String warningText = "";

    /**
     * Fills the missing list from the other once and keeps it: codes a and b with no objects
     * become two BannerItems with those codes. When both lists are null, null is returned; when
     * both exist, warning is returned unchanged.
     */
    public List<BannerItem> getWarnings() {
        if (this.warnings == null && this.warning != null) {
            this.warnings = new LinkedList<>();
            for (BannerItem warning : this.warning) {
                this.warnings.add(warning.getCode());
            }
        }
        List<String> warnings = this.warnings;
        if (this.warning == null && warnings != null) {
            this.warning = new LinkedList<>();
            for (String code : warnings) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.setCode(code);
                this.warning.add(bannerItem);
            }
        }
        return this.warning;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Reads the JSON key statusInfo and returns an empty string in place of a null field.
     */
    public String getStatusInfo() {
        String statusInfo = statusInto;
        return statusInfo == null ? "" : statusInfo;
    }

    public String getWarningText() {
        return warningText;
    }

}
