/*
 * Holds one update entry parsed by Gson: title, description, icon, state number, state value and
 * texts, progress percent, route, red-dot id, type string, timestamps, and an optional
 * DeviceExtension. Gson builds it through the implicit no-arg constructor, so keys missing from
 * the JSON keep their defaults: empty strings, 0 for numbers, and null for icon and extension.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateInfo extends com.oblenor.common.entity.BaseEntity {
    /**
     * 拓展字段
     */
    @SerializedName("extension")
    @Nullable
    private DeviceExtension extension;

    /**
     * 图标
     */
    @SerializedName("icon")
    @Nullable
    private TypedFile icon;
    /**
     * 升级进度
     */
    @SerializedName("percent")
    private int percent;
    /**
     * 升级状态
     */
    @SerializedName("state")
    private int state = -1;
    /**
     * 升级状态值
     */
    @SerializedName("stateValue")
    private int stateValue;
    /**
     * 升级标题
     */
    @SerializedName("title")
    @NotNull
    private String title = "";
    /**
     * 升级描述
     */
    @SerializedName("desc")
    @NotNull
    private String desc = "";
    /**
     * 升级状态文案
     */
    @SerializedName("stateText")
    @NotNull
    private String stateText = "";
    /**
     * 升级状态描述
     */
    @SerializedName("stateDesc")
    @NotNull
    private String stateDesc = "";

    /**
     * 路由
     */
    @SerializedName("routeUri")
    @NotNull
    private String routeUri = "";

    /**
     * 红点标识
     */
    @SerializedName("reddotId")
    @NotNull
    private String reddotId = "";

    /**
     * 更新类型
     */
    @SerializedName("typ")
    @NotNull
    private String typ = "";

    /**
     * 时间戳
     */
    @SerializedName("ts")
    private long ts;

    /**
     * suggestUpdateTs
     */
    @SerializedName("suggestUpdateTs")
    private long suggestUpdateTs;

    public String getStateText() {
        return stateText;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null when the entry carries no extension block; check before calling its getters.
     */
    public DeviceExtension getExtension() {
        return extension;
    }

    public TypedFile getIcon() {
        return icon;
    }

    /**
     * Defaults to -1 rather than 0, so an entry whose JSON has no state key can be told apart from
     * one that sends state 0.
     */
    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public int getStateValue() {
        return stateValue;
    }

    public String getTitle() {
        return title;
    }

    public long getTs() {
        return ts;
    }

    public String getRouteUri() {
        return routeUri;
    }

    public String getTyp() {
        return typ;
    }

    /**
     * The raw progress number from the JSON key percent; no range is enforced here.
     */
    public int getPercent() {
        return percent;
    }

    /**
     * Parsed from suggestUpdateTs; 0 when absent.
     */
    public long getSuggestUpdateTs() {
        return suggestUpdateTs;
    }

}
